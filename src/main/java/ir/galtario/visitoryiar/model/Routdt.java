/*
 * Gson fills each string field from the JSON key in its @SerializedName. With no setters, the
 * values are exactly what the reply carried. Coordinates, dates and the black_list value all stay
 * text for the caller to interpret.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer of a route, as AdapterRoutDT shows it.
 */
public class Routdt {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("C_name")
    @Expose
    private String cName;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    /**
     * Both the field and its getter keep the JSON name C_Code as it stands, unlike cName and
     * shopName.
     */
    @SerializedName("C_Code")
    @Expose
    private String C_Code;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("last_visit")
    @Expose
    private String lastVisit;
    @SerializedName("last_order")
    @Expose
    private String lastOrder;
    /**
     * black_list is kept as a string; nothing here gives meaning to its values.
     */
    @SerializedName("black_list")
    @Expose
    private String blackList;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getId() {
        return id;
    }

    public String getCName() {
        return cName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getC_Code() {
        return C_Code;
    }

    public String getAddress() {
        return address;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public String getLastOrder() {
        return lastOrder;
    }

    public String getBlackList() {
        return blackList;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

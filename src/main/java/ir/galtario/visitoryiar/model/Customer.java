/*
 * Gson maps each JSON key named in @SerializedName onto a string field. Every value stays text,
 * including coordinates and dates, so callers parse numbers themselves. Only lat and lng have
 * setters, letting a caller replace the position held in this object after parsing; the rest are
 * read-only.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer as the customer page shows it, with the server's success string.
 */
public class Customer {

    /**
     * The server's status text arrives in the same object as the customer data, so one reply
     * carries both.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * C_id is a separate key from id; its field is cId and its getter getCId.
     */
    @SerializedName("C_id")
    @Expose
    private String cId;
    @SerializedName("C_name")
    @Expose
    private String cName;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * last_visit and last_order are stored exactly as sent, with no date parsing.
     */
    @SerializedName("last_visit")
    @Expose
    private String lastVisit;
    @SerializedName("last_order")
    @Expose
    private String lastOrder;
    @SerializedName("C_acc")
    @Expose
    private String cAcc;
    @SerializedName("C_etebar")
    @Expose
    private String cEtebar;
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * Latitude as text; setLat replaces it with no format check.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }

    public String getCId() {
        return cId;
    }

    public String getCName() {
        return cName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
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

    public String getCAcc() {
        return cAcc;
    }

    public String getCEtebar() {
        return cEtebar;
    }

    public String getImg() {
        return img;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Changes only this in-memory object; nothing here sends the new value to the server.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

/*
 * Gson model for one order of a customer: id, final price, emergency value, date and a localed
 * value, all kept as Strings exactly as received.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerOrder {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * endprice is text here, unlike the double in Ordreport. Any arithmetic or formatting needs
     * parsing first, and parsing fails on an empty or non-numeric value.
     */
    @SerializedName("endprice")
    @Expose
    private String endprice;
    @SerializedName("emergency")
    @Expose
    private String emergency;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("localed")
    @Expose
    private String localed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndprice() {
        return endprice;
    }

    public void setEndprice(String endprice) {
        this.endprice = endprice;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getLocaled() {
        return localed;
    }

    public void setLocaled(String localed) {
        this.localed = localed;
    }
}

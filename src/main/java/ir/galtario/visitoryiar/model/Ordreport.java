/*
 * Gson model of one order-report row, read by AdapterVisitorOrders: customer name under the key
 * C_name, date, state text and final price.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ordreport {

    @SerializedName("C_name")
    @Expose
    private String cName;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * ordstate is displayed as received, with no mapping in this class.
     */
    @SerializedName("ordstate")
    @Expose
    private String ordstate;

    /**
     * A primitive double, so a missing endprice reads 0 and the adapter shows a zero total rather
     * than failing.
     */
    @SerializedName("endprice")
    @Expose
    private double endprice = 0;

    public double getEndprice() {
        return endprice;
    }

    public void setEndprice(double endprice) {
        this.endprice = endprice;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrdstate() {
        return ordstate;
    }

    public void setOrdstate(String ordstate) {
        this.ordstate = ordstate;
    }

}

package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a saved order. count and price come as strings.
 */
public class Ordetail {

    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("P_name")
    @Expose
    private String pName;

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getPName() {
        return pName;
    }
}

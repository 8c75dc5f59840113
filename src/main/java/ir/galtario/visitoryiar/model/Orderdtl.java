/*
 * Gson model of one ordered line: product id, count, off, price and total.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Orderdtl {

    @SerializedName("pid")
    @Expose
    private String pid;
    /**
     * count and price are boxed Float and Double with no default. They are null when their key is
     * absent, and unboxing them then throws NullPointerException.
     */
    @SerializedName("count")
    @Expose
    private Float count;
    @SerializedName("off")
    @Expose
    private String off;
    @SerializedName("price")
    @Expose
    private Double price;
    /**
     * total and off stay text while price is numeric, so mixing them in arithmetic needs parsing
     * first.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Float getCount() {
        return count;
    }

    public void setCount(Float count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }

}

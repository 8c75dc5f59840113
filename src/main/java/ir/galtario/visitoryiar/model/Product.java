/*
 * Gson model of a product as sent by the server, with ordering limits, prices, stock, category and
 * display data. Because Gson uses the implicit no-argument constructor, several fields keep their
 * defaults when a key is missing. min and up start at 1, myprice and Price at 0.0, and Stack and
 * number at 0.0f. Fields without a default are null when absent, except max, which is 0.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The key maxo maps to max and mino maps to min. max has no initializer, so a response without
     * maxo gives 0.
     */
    @SerializedName("maxo")
    @Expose
    private int max;

    /**
     * min and up default to 1 rather than 0 when their keys are missing.
     */
    @SerializedName("mino")
    @Expose
    private int min = 1;

    @SerializedName("up")
    @Expose
    private int up = 1;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }
    public Double getMyprice() {
        return myprice;
    }

    public void setMyprice(Double myprice) {
        this.myprice = myprice;
    }

    /**
     * myprice and Price are separate Double values, both defaulting to 0.0, next to the text field
     * Price_1. Nothing in this class links them.
     */
    @SerializedName("myprice")
    @Expose
    private Double myprice = 0.0;

    @SerializedName("P_name")
    @Expose
    private String pName;

    @SerializedName("P_comment")
    @Expose
    private String P_comment;

    @SerializedName("Price")
    @Expose
    private Double price = 0.0;

    @SerializedName("Price_1")
    @Expose
    private String price1;

    /**
     * Stack and number are boxed Floats starting at 0.0f, so they are non-null after construction.
     * A setter given null would make later unboxing throw.
     */
    @SerializedName("Stack")
    @Expose
    private Float stack = 0.0f;

    @SerializedName("number")
    @Expose
    private Float number = 0.0f;
    /**
     * P_id is a separate key from id. Both are kept as Strings with their own getters, getPId and
     * getId.
     */
    @SerializedName("P_id")
    @Expose
    private String pId;

    @SerializedName("img")
    @Expose
    private String img;

    @SerializedName("P_Code")
    @Expose
    private String pCode;

    @SerializedName("p_views")
    @Expose
    private String pViews;

    /**
     * p_views, p_orders, cat1, cat2 and off are all kept as text, so any numeric use needs
     * parsing.
     */
    @SerializedName("p_orders")
    @Expose
    private String pOrders;

    @SerializedName("cat1")
    @Expose
    private String cat1;

    @SerializedName("cat2")
    @Expose
    private String cat2;

    @SerializedName("off")
    @Expose
    private String off;

    public String getP_comment() {
        return P_comment;
    }

    public void setP_comment(String value) {
        this.P_comment = value;
    }

    public Float getNumber() {
        return number;
    }

    public void setNumber(Float number) {
        this.number = number;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public Float getStack() {
        return stack;
    }

    public void setStack(Float stack) {
        this.stack = stack;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPCode() {
        return pCode;
    }

    public void setPCode(String pCode) {
        this.pCode = pCode;
    }

    public String getPViews() {
        return pViews;
    }

    public void setPViews(String pViews) {
        this.pViews = pViews;
    }

    public String getPOrders() {
        return pOrders;
    }

    public void setPOrders(String pOrders) {
        this.pOrders = pOrders;
    }

    public String getCat1() {
        return cat1;
    }

    public void setCat1(String cat1) {
        this.cat1 = cat1;
    }

    public String getCat2() {
        return cat2;
    }

    public void setCat2(String cat2) {
        this.cat2 = cat2;
    }

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }

}

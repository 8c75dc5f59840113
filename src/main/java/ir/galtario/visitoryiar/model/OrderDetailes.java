/*
 * Gson model of an order-detail response: a list of Ordetail lines plus the order's date, tasvie,
 * comment and success values, all Strings.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailes {

    /**
     * Starts null and stays null if the response has no ordetail key, so callers can tell a
     * missing list from an empty one.
     */
    @SerializedName("ordetail")
    @Expose
    private List<Ordetail> ordetail = null;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("tasvie")
    @Expose
    private String tasvie;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * success is kept as text, not a boolean, so any check must compare strings.
     */
    @SerializedName("success")
    @Expose
    private String success;

    public List<Ordetail> getOrdetail() {
        return ordetail;
    }

    public void setOrdetail(List<Ordetail> ordetail) {
        this.ordetail = ordetail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTasvie() {
        return tasvie;
    }

    public void setTasvie(String tasvie) {
        this.tasvie = tasvie;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}

/*
 * Gson model of a response with a message string and a list of Mmm entries. The list stays null
 * when its key is absent.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message {


    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("mmm")
    @Expose
    private List<Mmm> mmm = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Mmm> getMmm() {
        return mmm;
    }

    public void setMmm(List<Mmm> mmm) {
        this.mmm = mmm;
    }

}

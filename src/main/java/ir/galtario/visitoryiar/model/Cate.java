/*
 * Gson model of a two-level category response: a list of first-level categories, a list of
 * second-level ones and a success value kept as text.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cate {

    /**
     * Both lists start null and stay null when the response lacks the key, so callers must check
     * before iterating.
     */
    @SerializedName("catgoryone")
    @Expose
    private List<Catgoryone> catgoryone = null;
    @SerializedName("catgorytwo")
    @Expose
    private List<Catgorytwo> catgorytwo = null;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Catgoryone> getCatgoryone() {
        return catgoryone;
    }

    public void setCatgoryone(List<Catgoryone> catgoryone) {
        this.catgoryone = catgoryone;
    }

    public List<Catgorytwo> getCatgorytwo() {
        return catgorytwo;
    }

    public void setCatgorytwo(List<Catgorytwo> catgorytwo) {
        this.catgorytwo = catgorytwo;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}

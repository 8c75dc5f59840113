package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The visitor's routes with the server's success string. The list is null when absent.
 */
public class VisitorRouts {

    @SerializedName("visitorrout")
    @Expose
    private List<Visitorrout> visitorrout;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Visitorrout> getVisitorrout() {
        return visitorrout;
    }

    public String getSuccess() {
        return success;
    }
}

/*
 * Gson wrapper for a list of Routdt entries, which AdapterRoutDT shows one row each, plus a
 * success value kept as text. The list is null when its key is absent.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoutDTL {

    @SerializedName("routdt")
    @Expose
    private List<Routdt> routdt = null;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Routdt> getRoutdt() {
        return routdt;
    }

    public void setRoutdt(List<Routdt> routdt) {
        this.routdt = routdt;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}

/*
 * Gson wrapper for a list of Ordreport entries, the element type AdapterVisitorOrders binds, plus
 * a success value kept as text. The list is null if its key is absent.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReports {

    @SerializedName("ordreport")
    @Expose
    private List<Ordreport> ordreport = null;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Ordreport> getOrdreport() {
        return ordreport;
    }

    public void setOrdreport(List<Ordreport> ordreport) {
        this.ordreport = ordreport;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}

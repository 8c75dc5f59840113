package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Invoices with the server's success string, which may carry more after "&!".
 */
public class Factors {

    @SerializedName("factors")
    @Expose
    private List<Factor> factors;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Factor> getFactors() {
        return factors;
    }

    public String getSuccess() {
        return success;
    }
}

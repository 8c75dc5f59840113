package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product list with the server's success string. The list is null when absent.
 */
public class Procucts {

    @SerializedName("products")
    @Expose
    private List<Product> products;
    @SerializedName("success")
    @Expose
    private String success;

    public List<Product> getProducts() {
        return products;
    }

    public String getSuccess() {
        return success;
    }
}

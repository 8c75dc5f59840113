package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A customer's orders with the server's success string. The list is null when absent.
 */
public class CustomerOrders {

    @SerializedName("orders")
    @Expose
    private List<CustomerOrder> orders;
    @SerializedName("success")
    @Expose
    private String success;

    public List<CustomerOrder> getOrders() {
        return orders;
    }

    public String getSuccess() {
        return success;
    }
}

package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Extra value of a Message reply, such as the id of a new order.
 */
public class Mmm {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}

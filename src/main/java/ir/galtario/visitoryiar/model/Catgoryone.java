/*
 * Gson fills both string fields from the JSON keys "id" and "catname"; with only getters, the
 * values come solely from parsing.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * First-level category as sent by the server.
 */
public class Catgoryone {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("catname")
    @Expose
    private String catname;

    public String getId() {
        return id;
    }

    public String getCatname() {
        return catname;
    }
}

/*
 * Gson fills the fields from the login reply, mapping each JSON key to a field by @SerializedName;
 * with only getters, the object reflects the reply unchanged. V_acc is held as a double and
 * canmanfi and holoo as ints, unlike the string fields. When a key is missing, those primitives
 * stay 0 or 0.0 and the strings stay null.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the login call. success holds the status code as text; the other fields are
 * filled only when it is "200".
 */
public class Login {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("V_name")
    @Expose
    private String vName;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("V_acc")
    @Expose
    private double vAcc;
    @SerializedName("V_CODE")
    @Expose
    private String vCODE;
    @SerializedName("canmanfi")
    @Expose
    private int canmanfi;
    @SerializedName("holoo")
    @Expose
    private int holoo;
    @SerializedName("change")
    @Expose
    private String change;

    public String getSuccess() {
        return success;
    }

    public String getId() {
        return id;
    }

    public String getVName() {
        return vName;
    }

    public String getImg() {
        return img;
    }

    public String getToken() {
        return token;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Getter names keep the JSON spelling, getV_acc and getV_CODE, rather than the field names.
     */
    public double getV_acc() {
        return vAcc;
    }

    public String getV_CODE() {
        return vCODE;
    }

    public int getCanmanfi() {
        return canmanfi;
    }

    public int getHoloo() {
        return holoo;
    }

    public String getChange() {
        return change;
    }
}

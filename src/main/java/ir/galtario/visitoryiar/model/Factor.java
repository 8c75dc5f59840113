/*
 * Gson model of an invoice record whose field names match the server's keys, mostly capitalized
 * and underscored. Codes, names and dates are Strings. Porsant, Sum_Price and Takhfif are
 * primitive doubles, so they read 0.0 when absent and can never hold null.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Factor {
    @SerializedName("Fac_Time")
    @Expose
    private String Fac_Time = "1899/12/30 05:28:15 p.m";

    @SerializedName("Fac_Code_C")
    @Expose
    private String Fac_Code_C;

    @SerializedName("Fac_Date")
    @Expose
    private String Fac_Date;

    @SerializedName("Porsant")
    @Expose
    private double Porsant;

    @SerializedName("DateUser")
    @Expose
    private String DateUser;

    /**
     * Sum_Price and Takhfif are stored independently, and nothing here derives one from the other.
     * Any total net of the discount must be computed by the caller.
     */
    @SerializedName("Sum_Price")
    @Expose
    private double Sum_Price;

    @SerializedName("Fac_Code")
    @Expose
    private String Fac_Code;

    @SerializedName("Takhfif")
    @Expose
    private double Takhfif;

    /**
     * C_Code, C_Name and C_acc are separate String fields. Each setter takes a parameter named
     * value and stores it unchanged.
     */
    @SerializedName("C_Code")
    @Expose
    private String C_Code;

    @SerializedName("C_Name")
    @Expose
    private String C_Name;

    @SerializedName("C_acc")
    @Expose
    private String C_acc;

    public String getFac_Time() {
        return Fac_Time;
    }

    public void setFac_Time(String value) {
        this.Fac_Time = value;
    }

    public String getFac_Code_C() {
        return Fac_Code_C;
    }

    public void setFac_Code_C(String value) {
        this.Fac_Code_C = value;
    
    }

    public String getFac_Date() {
        return Fac_Date;
    }

    public void setFac_Date(String value) {
        this.Fac_Date = value;
    }

    public double getPorsant() {
        return Porsant;
    }

    public void setPorsant(double value) {
        this.Porsant = value;
    }

    public String getDateUser() {
        return DateUser;
    }

    public void setDateUser(String value) {
        this.DateUser = value;
    }

    public double getSum_Price() {
        return Sum_Price;
    }

    public void setSum_Price(double value) {
        this.Sum_Price = value;
    }

    public String getFac_Code() {
        return Fac_Code;
    }

    public void setFac_Code(String value) {
        this.Fac_Code = value;
    }

    public double getTakhfif() {
        return Takhfif;
    }

    public void setTakhfif(double value) {
        this.Takhfif = value;
    }

    public String getC_Code() {
        return C_Code;
    }

    public void setC_Code(String value) {
        this.C_Code = value;
    }

    public String getC_Name() {
        return C_Name;
    }

    public void setC_Name(String value) {
        this.C_Name = value;
    }

    public String getC_acc() {
        return C_acc;
    }

    public void setC_acc(String value) {
        this.C_acc = value;
    }
}

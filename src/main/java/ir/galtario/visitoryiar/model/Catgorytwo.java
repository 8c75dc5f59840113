/*
 * Gson model for one second-level category. Every field is a String, including id, sort and the
 * two local ids, so any numeric use needs parsing first.
 */
package ir.galtario.visitoryiar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Catgorytwo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cat1name")
    @Expose
    private String cat1name;
    @SerializedName("cat")
    @Expose
    private String cat;
    /**
     * sort arrives as text, so sorting on it directly puts "10" before "9".
     */
    @SerializedName("sort")
    @Expose
    private String sort;
    /**
     * The keys m_local_id and s_local_id map to the fields mLocalId and sLocalId. Their accessors
     * are named getMLocalId, setMLocalId, getSLocalId and setSLocalId.
     */
    @SerializedName("m_local_id")
    @Expose
    private String mLocalId;
    @SerializedName("s_local_id")
    @Expose
    private String sLocalId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat1name() {
        return cat1name;
    }

    public void setCat1name(String cat1name) {
        this.cat1name = cat1name;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMLocalId() {
        return mLocalId;
    }

    public void setMLocalId(String mLocalId) {
        this.mLocalId = mLocalId;
    }

    public String getSLocalId() {
        return sLocalId;
    }

    public void setSLocalId(String sLocalId) {
        this.sLocalId = sLocalId;
    }

}

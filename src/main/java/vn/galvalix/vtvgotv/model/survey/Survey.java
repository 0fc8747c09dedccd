/*
 * Holds two lists of Item read by Gson from the JSON keys adults and children; a key missing from
 * the reply leaves its list null.
 */
package vn.galvalix.vtvgotv.model.survey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Survey {

    @SerializedName("adults")
    private List<Item> adults;
    @SerializedName("children")
    private List<Item> children;

    public List<Item> getAdults() {
        return adults;
    }

    public List<Item> getChildren() {
        return children;
    }

    public void setAdults(List<Item> adults) {
        this.adults = adults;
    }

    public void setChildren(List<Item> children) {
        this.children = children;
    }
}

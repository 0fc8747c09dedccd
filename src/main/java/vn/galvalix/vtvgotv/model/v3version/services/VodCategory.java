/*
 * Gson model for one video-on-demand category with a numeric id, name, display name and
 * description. Lombok supplies accessors.
 */
package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VodCategory {

    /**
     * The menu_keyword key is read as an int into id, so a numeric string like "12" parses but
     * "news" makes Gson throw.
     */
    @SerializedName("menu_keyword")
    @Expose
    private int id;
    @SerializedName("menu_name")
    @Expose
    private String menuName;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("category_description")
    @Expose
    private String categoryDescription;

}

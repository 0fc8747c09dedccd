/*
 * Gson model for a category that holds background, description and name strings plus two integers,
 * id and channel_id, each with a getter and a setter.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {


    /**
     * Each string field stays null when its key is absent from the JSON.
     */
    @SerializedName("category_background")
    @Expose
    private String categoryBackground;

    @SerializedName("category_description")
    @Expose
    private String categoryDescription;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * A primitive int, so a missing channel_id reads as 0.
     */
    @SerializedName("channel_id")
    @Expose
    private int channelId;

    /**
     * Read from the key id, which is separate from channel_id: getId returns this value and
     * getChannelId returns the other.
     */
    @SerializedName("id")
    @Expose
    private int id;

    public String getCategoryBackground() {
        return categoryBackground;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getId() {
        return id;
    }

    public void setCategoryBackground(String categoryBackground) {
        this.categoryBackground = categoryBackground;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setId(int id) {
        this.id = id;
    }
}

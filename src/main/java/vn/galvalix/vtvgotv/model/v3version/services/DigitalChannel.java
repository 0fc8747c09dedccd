/*
 * Gson model for one channel entry, mapping each snake_case JSON key to a field, with Lombok
 * generating getters and setters for all of them. Keys absent from the JSON leave fields at Java
 * defaults: null for references, 0 for ints and false for the boolean.
 */
package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DigitalChannel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    /**
     * Declared as Object, so Gson builds whatever the JSON holds here, such as a String, a Double,
     * a map or a list, and callers must check the runtime type.
     */
    @SerializedName("stream_url")
    @Expose
    private Object streamUrl;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("display_en_name")
    @Expose
    private String displayEnName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("logo_box")
    @Expose
    private String logoBox;
    /**
     * The channel_id key lands in a field called id, so the accessors are getId and setId.
     */
    @SerializedName("channel_id")
    @Expose
    private int id;
    @SerializedName("channel_type")
    @Expose
    private int channelType;
    /**
     * Object again, so the value's runtime type follows the JSON shape, as with streamUrl.
     */
    @SerializedName("cl_logo_web")
    @Expose
    private Object clLogoWeb;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("first_item")
    @Expose
    private int firstItem;
    /**
     * A boolean, unlike the int firstItem, so a JSON number here would not parse as true or false.
     */
    @SerializedName("end_item")
    @Expose
    private boolean endItem;
    @SerializedName("sub_type")
    @Expose
    private int subType;

}

/*
 * Channel model that Gson fills from JSON and that can be passed between Android components as a
 * Parcelable. Its numeric fields are boxed Integers, so missing keys stay null. writeToParcel
 * writes the nine fields in one fixed order, and the Parcel constructor reached through CREATOR
 * reads them back in exactly that order. Both lists must stay aligned when a field is added or
 * moved.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable {

    @SerializedName("content_code")
    @Expose
    private String contentCode;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("channel_type")
    @Expose
    private Integer channelType;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("logo_box")
    @Expose
    private String logoBox;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    @SerializedName("first_item")
    @Expose
    private Integer firstItem;

    /**
     * A public no-argument constructor; all fields stay null until they are set or filled by Gson.
     */
    public Channel() {
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public String getContentClass() {
        return contentClass;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getFirstItem() {
        return firstItem;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoBox() {
        return logoBox;
    }

    public String getThumb() {
        return thumb;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstItem(Integer firstItem) {
        this.firstItem = firstItem;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoBox(String logoBox) {
        this.logoBox = logoBox;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: strings use writeString and the Integer fields use
        // writeValue.
        dest.writeString(this.contentCode);
        dest.writeString(this.displayName);
        // writeValue tags the value with its type, so a null channelType comes back as null where
        // writeInt would fail on unboxing.
        dest.writeValue(this.channelType);
        dest.writeString(this.thumb);
        dest.writeString(this.logo);
        dest.writeString(this.logoBox);
        dest.writeValue(this.channelId);
        dest.writeString(this.contentClass);
        dest.writeValue(this.firstItem);
    }

    /**
     * Reads must mirror writeToParcel exactly, because reading one field out of order shifts every
     * field after it.
     */
    protected Channel(Parcel in) {
        this.contentCode = in.readString();
        this.displayName = in.readString();
        // readValue needs a class loader, and the cast holds because this slot was written as an
        // Integer or null.
        this.channelType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thumb = in.readString();
        this.logo = in.readString();
        this.logoBox = in.readString();
        this.channelId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contentClass = in.readString();
        this.firstItem = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a Channel and newArray to make typed arrays; for
     * example, newArray(3) gives an array of three null slots.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}

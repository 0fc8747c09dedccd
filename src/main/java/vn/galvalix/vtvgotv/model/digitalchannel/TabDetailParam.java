/*
 * Holds the inputs for loading one tab of a channel and can be passed between Android components
 * as a Parcelable. Five fields carry @DataField tags with outside names and types. firstTab and
 * channelType carry no tag and exist only as state that travels with the object. writeToParcel and
 * the Parcel constructor must handle the seven fields in the same order and with the same types,
 * otherwise values shift into the wrong fields on the receiving side.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import android.os.Parcel;
import android.os.Parcelable;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class TabDetailParam implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only sizes an empty array for
     * batch reads.
     */
    public static final Creator<TabDetailParam> CREATOR = new Creator<TabDetailParam>() {
        @Override
        public TabDetailParam createFromParcel(Parcel in) {
            return new TabDetailParam(in);
        }

        @Override
        public TabDetailParam[] newArray(int size) {
            return new TabDetailParam[size];
        }
    };
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "tab_id")
    private int tabId;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "first_tab_type")
    private int firstTabType;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "channel_id")
    private int channelId;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "content_code")
    private String contentCode;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "page")
    private int page;
    /**
     * Untagged. The constructors never set it, so it stays false until setFirstTab is called.
     */
    private boolean firstTab;
    /**
     * Untagged. The five-argument constructor leaves it at 0.
     */
    private int channelType;

    public TabDetailParam() {
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public int getFirstTabType() {
        return firstTabType;
    }

    public int getPage() {
        return page;
    }

    public int getTabId() {
        return tabId;
    }

    public boolean isFirstTab() {
        return firstTab;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setFirstTab(boolean firstTab) {
        this.firstTab = firstTab;
    }

    public void setFirstTabType(int firstTabType) {
        this.firstTabType = firstTabType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tabId);
        dest.writeInt(this.firstTabType);
        dest.writeInt(this.channelId);
        dest.writeString(this.contentCode);
        dest.writeInt(this.page);
        // Parcel has no boolean writer used here, so true is stored as byte 1 and false as byte 0.
        dest.writeByte(this.firstTab ? (byte) 1 : (byte) 0);
        dest.writeInt(this.channelType);
    }

    /**
     * Takes the tab id as text and parses it: "12" becomes 12. A non-numeric string or null throws
     * NumberFormatException. channelType and firstTab keep their defaults of 0 and false.
     */
    public TabDetailParam(String tabId, int firstTabType, int channelId, String contentCode, int page) {
        this.tabId = Integer.valueOf(tabId);
        this.firstTabType = firstTabType;
        this.channelId = channelId;
        this.contentCode = contentCode;
        this.page = page;
    }

    /**
     * Same as the five-argument form, but also sets channelType, which the other constructor
     * leaves at 0.
     */
    public TabDetailParam(String tabId, int firstTabType, int channelId, String contentCode, int page, int channelType) {
        this.tabId = Integer.valueOf(tabId);
        this.firstTabType = firstTabType;
        this.channelId = channelId;
        this.contentCode = contentCode;
        this.page = page;
        this.channelType = channelType;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. The byte is turned back into a boolean
     * by treating any non-zero value as true.
     */
    protected TabDetailParam(Parcel in) {
        this.tabId = in.readInt();
        this.firstTabType = in.readInt();
        this.channelId = in.readInt();
        this.contentCode = in.readString();
        this.page = in.readInt();
        this.firstTab = in.readByte() != 0;
        this.channelType = in.readInt();
    }
}

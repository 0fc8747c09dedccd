/*
 * Describes one menu or channel entry. Gson fills it from JSON by the keys in the annotations, or
 * callers build it through the short constructor (type, names and three display flags) or the full
 * one that sets every field. Fields missing from the JSON keep Java defaults: null for strings, 0
 * for ints and false for booleans, so a sent 0 or false cannot be told apart from an absent key.
 * It is Serializable and holds only strings and primitives, so a whole instance can go through
 * Java serialization.
 */
package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes earlier serialized copies unreadable.
 */
public class TvMenu implements Serializable {
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("display_en_name")
    @Expose
    private String displayEnName;
    @SerializedName("channel_type")
    @Expose
    private int channelType;
    /**
     * endItem is a boolean while firstItem is an int, so they are not a matched pair of flags;
     * firstItem holds whatever number the JSON sends.
     */
    @SerializedName("end_item")
    @Expose
    private boolean endItem;
    @SerializedName("first_item")
    @Expose
    private int firstItem;
    @SerializedName("sub_type")
    @Expose
    private int subType;
    @SerializedName("show_epg")
    @Expose
    private boolean showEpg;
    @SerializedName("show_grid")
    @Expose
    private boolean showGrid;
    /**
     * Read from parent_type. The Java name parenType and its accessors keep that spelling, so
     * renaming them would break callers but not the JSON mapping.
     */
    @SerializedName("parent_type")
    @Expose
    private int parenType;
    @SerializedName("type")
    @Expose
    private int type;
    @Expose
    @SerializedName("content_code")
    private String contentCode;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("logo_box")
    private String logoBox;
    @Expose
    @SerializedName("channel_id")
    private int channelId;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("menu_keyword")
    private int menuKeyword;
    @Expose
    @SerializedName("premium")
    private boolean premium;

    @Expose
    @SerializedName("menu_name")
    private String menuName;
    @Expose
    @SerializedName("category_description")
    private String categoryDescription;

    /**
     * Leaves every field at its default; instances made this way are filled through the setters.
     */
    public TvMenu() {
    }

    public String getCategoryDescription() {
        return categoryDescription;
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

    public String getDisplayEnName() {
        return displayEnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFirstItem() {
        return firstItem;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoBox() {
        return logoBox;
    }

    public int getMenuKeyword() {
        return menuKeyword;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getParenType() {
        return parenType;
    }

    public int getSubType() {
        return subType;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    /**
     * Boolean getters use the is prefix, which matters to tools that find properties by JavaBean
     * naming; Gson reads the fields directly.
     */
    public boolean isEndItem() {
        return endItem;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isShowEpg() {
        return showEpg;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Setters store values as given with no checks, so null strings and any int are accepted.
     */
    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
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

    public void setDisplayEnName(String displayEnName) {
        this.displayEnName = displayEnName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndItem(boolean endItem) {
        this.endItem = endItem;
    }

    public void setFirstItem(int firstItem) {
        this.firstItem = firstItem;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoBox(String logoBox) {
        this.logoBox = logoBox;
    }

    public void setMenuKeyword(int menuKeyword) {
        this.menuKeyword = menuKeyword;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setParenType(int parenType) {
        this.parenType = parenType;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setShowEpg(boolean showEpg) {
        this.showEpg = showEpg;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets only type, the two display names and the endItem, showEpg and showGrid flags.
     * contentCode, the logos, channelId and the rest stay null, 0 or false, so code reading them
     * must handle those defaults.
     */
    public TvMenu(int type, String displayName, String displayEnName, boolean endItem, boolean showEpg, boolean showGrid) {
        this.type = type;
        this.displayName = displayName;
        this.displayEnName = displayEnName;
        this.endItem = endItem;
        this.showEpg = showEpg;
        this.showGrid = showGrid;
    }

    /**
     * Assigns all nineteen fields. The argument order differs from the field order, and several
     * ints sit side by side (subType, firstItem, menuKeyword, parenType), so a caller can swap
     * them without any compile error.
     */
    public TvMenu(int type, String displayName, String displayEnName, boolean endItem, boolean showEpg,
                  boolean showGrid, String contentCode, int channelType, String thumb, String logo, String logoBox,
                  int channelId, boolean premium, int subType, int firstItem, int menuKeyword, int parenType,
                  String menuName, String categoryDescription) {
        this.type = type;
        this.displayName = displayName;
        this.displayEnName = displayEnName;
        this.endItem = endItem;
        this.showEpg = showEpg;
        this.showGrid = showGrid;
        this.contentCode = contentCode;
        this.channelType = channelType;
        this.thumb = thumb;
        this.logo = logo;
        this.logoBox = logoBox;
        this.channelId = channelId;
        this.premium = premium;
        this.subType = subType;
        this.firstItem = firstItem;
        this.menuKeyword = menuKeyword;
        this.parenType = parenType;
        this.menuName = menuName;
        this.categoryDescription = categoryDescription;

    }
}

/*
 * Carries an object that Gson builds from JSON: two menu lists, the active tab, a version number
 * and three screensaver strings, each read from the key named in its annotation. The getters,
 * setters and with-methods only read or replace the fields, and each with-method returns the same
 * object so calls can be chained.
 */
package vn.galvalix.vtvgotv.model.version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    /**
     * Both menu lists start empty, so when the key is missing from the JSON the getter gives an
     * empty list rather than null; a setter or with-method can still store null.
     */
    @SerializedName("menu")
    @Expose
    private List<Menu> menu = new ArrayList<>();
    /**
     * Stays null when tab_active is absent from the JSON.
     */
    @SerializedName("tab_active")
    @Expose
    private TabActive tabActive;
    @SerializedName("vod_menu")
    @Expose
    private List<Menu> vodMenu = new ArrayList<>();
    /**
     * Stays 0 when the key is absent, and as a long it can hold values beyond the int range.
     */
    @SerializedName("version")
    @Expose
    private long version;
    /**
     * The screensaver's name, code and account, which App keeps for it (ScreensaverActivity).
     */
    @SerializedName("screensaver_name")
    @Expose
    private String screensaverName;
    @SerializedName("screensaver_code")
    @Expose
    private String screensaverCode;
    @SerializedName("screensaver_account")
    @Expose
    private String screensaverAccount;

    public List<Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    public Result withMenu(List<Menu> menu) {
        this.menu = menu;
        return this;
    }

    public TabActive getTabActive() {
        return tabActive;
    }

    public void setTabActive(TabActive tabActive) {
        this.tabActive = tabActive;
    }

    public Result withTabActive(TabActive tabActive) {
        this.tabActive = tabActive;
        return this;
    }

    public List<Menu> getVodMenu() {
        return vodMenu;
    }

    public void setVodMenu(List<Menu> vodMenu) {
        this.vodMenu = vodMenu;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public Result withVersion(long version) {
        this.version = version;
        return this;
    }

    /**
     * The screensaver fields have getters only, so other code can read them, and deserialization
     * writes them directly.
     */
    public String getScreensaverName() {
        return screensaverName;
    }

    public String getScreensaverCode() {
        return screensaverCode;
    }

    public String getScreensaverAccount() {
        return screensaverAccount;
    }
}

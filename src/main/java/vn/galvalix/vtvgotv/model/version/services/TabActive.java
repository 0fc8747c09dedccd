/*
 * Wraps the single integer tab_id that Gson reads into the tab_active field of Result; it stays 0
 * when the key is absent.
 */
package vn.galvalix.vtvgotv.model.version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabActive {

    @SerializedName("tab_id")
    @Expose
    private int tabId;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public TabActive withTabId(int tabId) {
        this.tabId = tabId;
        return this;
    }

}

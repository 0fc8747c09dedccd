/*
 * Wraps a single int tab id with a getter, a setter and a chaining with-method; the id reads 0
 * until it is set.
 */
package vn.galvalix.vtvgotv.ima.model.version.services;

import unnamed.rk;
import unnamed.rm;

public class TabActive {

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

    @rk
    @rm(a = "tab_id")
    private int tabId;

}

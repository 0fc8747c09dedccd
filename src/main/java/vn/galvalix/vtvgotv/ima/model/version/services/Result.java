/*
 * Holds a version reply: a numeric version, the active tab as a TabActive object, and two lists of
 * Menu entries, menu and vodMenu. The fields version, tabActive and menu each have a getter, a
 * setter and a chaining with-method that changes this object and returns it. vodMenu has only a
 * getter and a setter.
 */
package vn.galvalix.vtvgotv.ima.model.version.services;

import java.util.ArrayList;
import java.util.List;

import unnamed.rk;
import unnamed.rm;

public class Result {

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

    @rk
    @rm(a = "version")
    private long version;

    @rk
    @rm(a = "tab_active")
    private TabActive tabActive;

    /**
     * Both lists start empty rather than null, so their getters return an empty list until a
     * setter replaces it. A setter may still store null.
     */
    @rk
    @rm(a = "menu")
    private List<Menu> menu = new ArrayList<Menu>();

    @rk
    @rm(a = "vod_menu")
    private List<Menu> vodMenu = new ArrayList<Menu>();


    public List<Menu> getVodMenu() {
        return vodMenu;
    }

    public void setVodMenu(List<Menu> vodMenu) {
        this.vodMenu = vodMenu;
    }
}

/*
 * Describes one menu entry by a display name and a keyword string. Each field has a getter, a
 * setter and a with-method. The with-methods change this object and return it, so several can be
 * chained in one expression.
 */
package vn.galvalix.vtvgotv.ima.model.version.services;

import unnamed.rk;
import unnamed.rm;

public class Menu {

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Menu withMenuName(String menuName) {
        this.menuName = menuName;
        return this;
    }

    public String getMenuKeyword() {
        return menuKeyword;
    }

    public void setMenuKeyword(String menuKeyword) {
        this.menuKeyword = menuKeyword;
    }

    public Menu withMenuKeyword(String menuKeyword) {
        this.menuKeyword = menuKeyword;
        return this;
    }

    @rk
    @rm(a = "menu_name")
    private String menuName;

    @rk
    @rm(a = "menu_keyword")
    private String menuKeyword;

}

/*
 * Holds one menu entry as two strings, a keyword and a name, which Gson fills from the JSON keys
 * menu_keyword and menu_name. Each field has a getter, a setter and a with-method.
 */
package vn.galvalix.vtvgotv.model.version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu {

    @SerializedName("menu_keyword")
    @Expose
    private String menuKeyword;
    @SerializedName("menu_name")
    @Expose
    private String menuName;

    public String getMenuKeyword() {
        return menuKeyword;
    }

    public void setMenuKeyword(String menuKeyword) {
        this.menuKeyword = menuKeyword;
    }

    /**
     * Sets the keyword and returns this same object so calls can be chained, as in new
     * Menu().withMenuKeyword(k).withMenuName(n).
     */
    public Menu withMenuKeyword(String menuKeyword) {
        this.menuKeyword = menuKeyword;
        return this;
    }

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

}

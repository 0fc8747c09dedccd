/*
 * Abstract base for menu entries. It adds an activated flag, an id and raw JSON text to the
 * inherited focus flag, and each subclass supplies its own getType code.
 */
package com.velrilio.model;

public abstract class MenuModel extends FocusableItem {
    private boolean isActivated;

    private String id;
    private String jsonData;

    public String getId() {
        return id;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Subclasses return a fixed code here; IconMenu returns 0.
     */
    public abstract int getType();

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}

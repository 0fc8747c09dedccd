/*
 * Holds a URL that is fixed at construction, plus a changeable integer type and raw JSON text, on
 * top of the focus flag it inherits from FocusableItem.
 */
package com.velrilio.model;

public class Banner extends FocusableItem {
    private String jsonData;
    private int type;
    private final String url;

    public Banner(String url) {
        this.url = url;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Text item with a flag that marks it as the last one in its sequence. Both values are set only in
 * the constructor.
 */
package com.velrilio.model;

public class InfoModel {
    private String info;
    private boolean lastItem;

    public InfoModel(String info, boolean lastItem) {
        this.info = info;
        this.lastItem = lastItem;
    }

    public String getInfo() {
        return info;
    }

    public boolean isLastItem() {
        return lastItem;
    }
}

package com.altevel.obsfucated.model;

/** A schedule row with an icon (play for a replayable programme, remind for an upcoming one). */
public class ItemModel extends EventModel {
    private final int icon;

    public ItemModel(String time, String title, int icon) {
        super(time, title);
        this.icon = icon;
    }

    @Override
    public int getType() {
        return 3;
    }

    public int getIcon() {
        return icon;
    }
}

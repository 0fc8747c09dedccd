package com.altevel.obsfucated.model;

/** The live schedule row: its label (such as "live") above the time and title. */
public class ProgramItemModel extends EventModel {
    private final String label;

    public ProgramItemModel(String label, String time, String title) {
        super(time, title);
        this.label = label;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getLabel() {
        return label;
    }
}

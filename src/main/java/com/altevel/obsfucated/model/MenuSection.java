package com.altevel.obsfucated.model;

import java.util.List;

/**
 * A titled section of the program guide's channel grid: its items fill up to ROWS rows (the five
 * that the guide's keys move through), column by column count, so a section of 40 items takes
 * eight columns.
 */
public class MenuSection {
    public static final int ROWS = 5;

    private final String title;
    private final List items;

    public MenuSection(String title, List items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    /** The section's items; the section's place among sectionCount sections does not change them. */
    public List getItems(int sectionIndex, int sectionCount) {
        return items;
    }

    public int getColumnCount() {
        return Math.max(1, (items.size() + ROWS - 1) / ROWS);
    }
}

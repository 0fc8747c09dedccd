/*
 * Mirrors dimension resource ids from the com.norsato.onTV R class as constants of this package; a
 * field holds an id, not a size, so callers still resolve it to pixels through Resources, for
 * example with getDimensionPixelSize.
 */
package com.altevel.obsfucated.resources;

/**
 * Dimension ids of TVAPP: each field is the R constant of the dimension of the same name.
 */
public final class DimenIds {
    /**
     * cornerRadius and corner_radius are two separate resources with two ids; the field names copy
     * the resource names exactly, camel case or underscored.
     */
    public static final int cornerRadius = com.norsato.onTV.R.dimen.cornerRadius;
    public static final int corner_radius = com.norsato.onTV.R.dimen.corner_radius;
    public static final int gridSpacing = com.norsato.onTV.R.dimen.gridSpacing;
    public static final int image_height = com.norsato.onTV.R.dimen.image_height;
    public static final int image_width = com.norsato.onTV.R.dimen.image_width;
    public static final int itemHeight = com.norsato.onTV.R.dimen.itemHeight;
    public static final int listImageHeight = com.norsato.onTV.R.dimen.listImageHeight;
    public static final int listImageWidth = com.norsato.onTV.R.dimen.listImageWidth;
    /**
     * Renaming a field here changes only the Java name; the resource it points at keeps its own
     * name.
     */
    public static final int payment_card_radius = com.norsato.onTV.R.dimen.payment_card_radius;
    public static final int payment_icon_radius = com.norsato.onTV.R.dimen.payment_icon_radius;
    public static final int payment_icon_size = com.norsato.onTV.R.dimen.payment_icon_size;
    public static final int planItemWidth = com.norsato.onTV.R.dimen.planItemWidth;
    public static final int selectionWidth = com.norsato.onTV.R.dimen.selectionWidth;
    public static final int separatorRadius = com.norsato.onTV.R.dimen.separatorRadius;
    public static final int standoutImageHeight = com.norsato.onTV.R.dimen.standoutImageHeight;
    public static final int standoutImageWidth = com.norsato.onTV.R.dimen.standoutImageWidth;
}

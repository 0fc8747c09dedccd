/*
 * Gives the resources.BR ids again under the name BindingIds: each field holds the value of the BR
 * field of the same name, for example error is 2 and value is 22, so a binding set through either
 * class reaches the same variable.
 */
package com.altevel.obsfucated.resources;

/**
 * The data-binding variables under the name BindingIds: each is the BR id of the same name.
 */
public final class BindingIds {
    /**
     * 17 of BR's 24 ids have an alias here; _all, deviceInfo, paymentMethod, planItem, priceModel,
     * timeSelectionModel and info have none and must be read from BR.
     */
    public static final int error = com.altevel.obsfucated.resources.BR.error;
    public static final int favourite = com.altevel.obsfucated.resources.BR.favourite;
    public static final int iconVisible = com.altevel.obsfucated.resources.BR.iconVisible;
    /**
     * imageUrl (5) is also forwarded by res.BR, so three names reach the same id.
     */
    public static final int imageUrl = com.altevel.obsfucated.resources.BR.imageUrl;
    public static final int item = com.altevel.obsfucated.resources.BR.item;
    public static final int label = com.altevel.obsfucated.resources.BR.label;
    public static final int model = com.altevel.obsfucated.resources.BR.model;
    public static final int myText = com.altevel.obsfucated.resources.BR.myText;
    public static final int placeholder = com.altevel.obsfucated.resources.BR.placeholder;
    public static final int product = com.altevel.obsfucated.resources.BR.product;
    public static final int selected = com.altevel.obsfucated.resources.BR.selected;
    public static final int subscribed = com.altevel.obsfucated.resources.BR.subscribed;
    public static final int subtitle = com.altevel.obsfucated.resources.BR.subtitle;
    public static final int text = com.altevel.obsfucated.resources.BR.text;
    public static final int timeSelection = com.altevel.obsfucated.resources.BR.timeSelection;
    public static final int title = com.altevel.obsfucated.resources.BR.title;
    public static final int value = com.altevel.obsfucated.resources.BR.value;
}

package com.altevel.obsfucated.resources;

/**
 * Ids of TVAPP's data-binding variables (one BR for the program; BindingIds and res.BR name the
 * same variables). 0 stands for all of them, as in generated BR classes.
 */
public final class BR {
    public static final int _all = 0;
    public static final int deviceInfo = 1;
    public static final int error = 2;
    public static final int favourite = 3;
    public static final int iconVisible = 4;
    public static final int imageUrl = 5;
    public static final int item = 6;
    public static final int label = 7;
    public static final int model = 8;
    public static final int myText = 9;
    public static final int paymentMethod = 10;
    public static final int placeholder = 11;
    public static final int planItem = 12;
    public static final int priceModel = 13;
    public static final int product = 14;
    public static final int selected = 15;
    public static final int subscribed = 16;
    public static final int subtitle = 17;
    public static final int text = 18;
    public static final int timeSelection = 19;
    public static final int timeSelectionModel = 20;
    public static final int title = 21;
    public static final int value = 22;
    public static final int info = 23;
}

package com.altevel.obsfucated.res;

/**
 * The data-binding variables under the name res.BR: each is the BR id of the same name.
 */
public final class BR {
    public static final int imageUrl = com.altevel.obsfucated.resources.BR.imageUrl;
    public static final int paymentMethod = com.altevel.obsfucated.resources.BR.paymentMethod;
    public static final int text = com.altevel.obsfucated.resources.BR.text;
}

/*
 * Deferred reader that, when invoked, returns null for a null captured element and otherwise
 * returns element.h() boxed as an Integer.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;
import com.altevel.obsfucated.qd.j;

public final class GsonKtxKt$asInt$1 extends m implements a {
    public final j $this_asInt;

    public GsonKtxKt$asInt$1(j jsonElement) {
        super(0);
        this.$this_asInt = jsonElement;
    }

    @Override
    public final Integer invoke() {
        j element = this.$this_asInt;
        if (element == null) {
            return null;
        }
        return Integer.valueOf(element.h());
    }
}

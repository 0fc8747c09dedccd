/*
 * Deferred reader that, when invoked, returns null for a null captured element and otherwise
 * returns element.c() boxed as a Float.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;
import com.altevel.obsfucated.qd.j;

public final class GsonKtxKt$asFloat$1 extends m implements a {
    public final j $this_asFloat;

    public GsonKtxKt$asFloat$1(j jsonElement) {
        super(0);
        this.$this_asFloat = jsonElement;
    }

    @Override
    public final Float invoke() {
        j element = this.$this_asFloat;
        if (element == null) {
            return null;
        }
        return Float.valueOf(element.c());
    }
}

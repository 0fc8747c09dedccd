/*
 * Deferred reader that, when invoked, returns null for a null captured element and otherwise
 * returns element.l() boxed as a Long.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;
import com.altevel.obsfucated.qd.j;

public final class GsonKtxKt$asLong$1 extends m implements a {
    public final j $this_asLong;

    public GsonKtxKt$asLong$1(j jsonElement) {
        super(0);
        this.$this_asLong = jsonElement;
    }

    @Override
    public final Long invoke() {
        j element = this.$this_asLong;
        if (element == null) {
            return null;
        }
        return Long.valueOf(element.l());
    }
}

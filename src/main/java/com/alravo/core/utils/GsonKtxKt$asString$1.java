/*
 * Deferred reader that, when invoked, returns null for a null captured element and otherwise
 * returns the String from element.o().
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;
import com.altevel.obsfucated.qd.j;

public final class GsonKtxKt$asString$1 extends m implements a {
    public final j $this_asString;

    public GsonKtxKt$asString$1(j jsonElement) {
        super(0);
        this.$this_asString = jsonElement;
    }

    @Override
    public final String invoke() {
        j element = this.$this_asString;
        if (element == null) {
            return null;
        }
        return element.o();
    }
}

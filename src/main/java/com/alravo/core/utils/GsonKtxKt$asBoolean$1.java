/*
 * Deferred reader that, when invoked, returns null for a null captured element and otherwise
 * returns element.a() boxed as a Boolean.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;
import com.altevel.obsfucated.qd.j;

public final class GsonKtxKt$asBoolean$1 extends m implements a {
    public final j $this_asBoolean;

    public GsonKtxKt$asBoolean$1(j jsonElement) {
        super(0);
        this.$this_asBoolean = jsonElement;
    }

    @Override
    public final Boolean invoke() {
        j element = this.$this_asBoolean;
        if (element == null) {
            return null;
        }
        return Boolean.valueOf(element.a());
    }
}

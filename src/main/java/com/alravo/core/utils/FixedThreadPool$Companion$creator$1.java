/*
 * Shared stateless factory that builds a new FixedThreadPool on each invoke; FixedThreadPool keeps
 * INSTANCE in its static creator field, which its Companion returns.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;

public final class FixedThreadPool$Companion$creator$1 extends m implements a {
    public static final FixedThreadPool$Companion$creator$1 INSTANCE = new FixedThreadPool$Companion$creator$1();

    public FixedThreadPool$Companion$creator$1() {
        super(0);
    }

    @Override // com.altevel.obsfucated.oi.a
    public final FixedThreadPool invoke() {
        return new FixedThreadPool();
    }
}

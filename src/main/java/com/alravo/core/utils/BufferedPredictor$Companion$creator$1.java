/*
 * Shared stateless factory that builds a new BufferedPredictor on each invoke;
 * BufferedPredictor.Companion hands out INSTANCE as its creator, so the holder decides when that
 * happens.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;

public final class BufferedPredictor$Companion$creator$1 extends m implements a {
    public static final BufferedPredictor$Companion$creator$1 INSTANCE = new BufferedPredictor$Companion$creator$1();

    public BufferedPredictor$Companion$creator$1() {
        super(0);
    }

    @Override // com.altevel.obsfucated.oi.a
    public final BufferedPredictor invoke() {
        return new BufferedPredictor();
    }
}

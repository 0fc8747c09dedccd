/*
 * Tracks how much buffered time has been added since the last reset and predicts how much is left,
 * treating the buffer as draining at wall-clock rate from lastResetTime.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.qf.i;

public final class BufferedPredictor {
    public static final Companion Companion = new Companion();
    public long bufferedMillis;
    /**
     * Zero until the first reset, so a getRemainingTime call before any reset sees a huge elapsed
     * time and resets.
     */
    public long lastResetTime;

    public final void addBuffered(long millis) {
        this.bufferedMillis += millis;
    }

    public final void reset() {
        i.f("BufferedPredictor reset");
        this.lastResetTime = System.currentTimeMillis();
        this.bufferedMillis = 0;
    }

    public final long getRemainingTime() {
        // Remaining is buffered minus time elapsed since reset; e.g. 5000 ms added and 2000 ms
        // elapsed gives 3000, returned as 4500 with the 1500 ms margin.
        long remaining = this.bufferedMillis - (System.currentTimeMillis() - this.lastResetTime);
        // Once the buffer has fully drained, the state is reset so later additions count from now.
        if (remaining < 0) {
            reset();
            return 0;
        }
        return remaining + 1500;
    }

    public static final class Companion extends SingletonHolder<BufferedPredictor> {
        @Override
        public a getCreator() {
            return BufferedPredictor$Companion$creator$1.INSTANCE;
        }
    }
}

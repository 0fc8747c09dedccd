/*
 * Static pass-throughs to android.os.Trace; pair every beginSection with an endSection.
 */
package com.altevel.obsfucated.tracing;

import android.os.Trace;

public abstract class TraceCompat {
    public static void endSection() {
        Trace.endSection();
    }

    public static void beginSection(String str) {
        Trace.beginSection(str);
    }
}

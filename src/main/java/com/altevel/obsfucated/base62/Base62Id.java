/*
 * Generates compact, time-based string ids by writing the current epoch milliseconds in positional
 * notation over a fixed symbol table. nextId shares lastStamp and sequence across all callers: ids
 * requested within one millisecond get a dot and a counter appended, so repeated ids from one
 * process are kept apart.
 */
package com.altevel.obsfucated.base62;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Base62Id {
    /**
     * The radix is this array's length (64 symbols), and a symbol's position is its digit value.
     */
    private static final char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    private static final int base;
    /**
     * Counts the extra ids already handed out for lastStamp and is reset to 0 whenever the
     * millisecond changes.
     */
    private static int sequence;
    private static String lastStamp;

    static {
        sequence = 0;
        base = alphabet.length;
        charIndex = new HashMap(base);

        for (int i = 0; i < base; ++i) {
            Base62Id.charIndex.put(alphabet[i], i);
        }
    }

    private static Map charIndex;

    public static String encode(long v) {
        StringBuilder sb = new StringBuilder();
        do {
            // The lowest digit is prepended on each pass, so the most significant digit ends up
            // first; encode(65) gives '1' then '1', which is "11". Zero still yields "0" because
            // the do-while runs once, and v is expected to be non-negative.
            sb.insert(0, alphabet[(int) (v % base)]);
            v /= base;
        } while (v > 0);
        return sb.toString();
    }


    /**
     * Synchronized so that reading and updating lastStamp and sequence happen as one step.
     */
    public static synchronized String nextId() {
        String stamp = Base62Id.encode(new Date().getTime());

        if (!stamp.equals(Base62Id.lastStamp)) {
            Base62Id.sequence = 0;
            Base62Id.lastStamp = stamp;
            return stamp;
        }
        // Within one millisecond T, the calls return encode(T), then encode(T)+".0", then
        // encode(T)+".1".
        return stamp + "." + Base62Id.encode(Base62Id.sequence++);
    }

}

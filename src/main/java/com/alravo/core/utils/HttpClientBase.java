/*
 * Holds the creator for an x client; Companion, a SingletonHolder, supplies it, and newClient only
 * returns getInstance(), so newClient never builds a client itself.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.lj.x;
import com.altevel.obsfucated.oi.a;

public final class HttpClientBase {
    public static final a creator = HttpClientBase$Companion$creator$1.INSTANCE;
    public static final Companion Companion = new Companion();

    public static final class Companion extends SingletonHolder<x> {
        @Override
        public a getCreator() {
            return HttpClientBase.creator;
        }

        public final x newClient() {
            return getInstance();
        }
    }
}

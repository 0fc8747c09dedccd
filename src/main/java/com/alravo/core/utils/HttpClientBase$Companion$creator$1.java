/*
 * Shared stateless factory whose invoke builds an x client by calling c() on a freshly constructed
 * x.a builder with no settings applied; HttpClientBase.Companion hands it to its SingletonHolder
 * base as the creator.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.lj.x;
import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.l;
import com.altevel.obsfucated.pi.m;

public final class HttpClientBase$Companion$creator$1 extends m implements a {
    public static final HttpClientBase$Companion$creator$1 INSTANCE = new HttpClientBase$Companion$creator$1();

    public HttpClientBase$Companion$creator$1() {
        super(0);
    }

    @Override // com.altevel.obsfucated.oi.a
    public final x invoke() {
        x.a builder = new x.a();
        x client = builder.c();
        l.d(client, "builder.build()");
        return client;
    }
}

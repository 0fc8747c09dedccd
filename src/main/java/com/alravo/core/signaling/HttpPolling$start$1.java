/*
 * Wraps one HttpPolling in a no-argument callable whose invoke runs HttpPolling.poll on it and
 * then returns the fixed value u.a.
 */
package com.alravo.core.signaling;

import com.altevel.obsfucated.di.u;
import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.m;

public final class HttpPolling$start$1 extends m implements a {
    /**
     * The poller captured at construction; every invoke polls this same instance.
     */
    public final HttpPolling this$0;

    public final void doInvoke() {
        HttpPolling.poll(this.this$0);
    }

    @Override // com.altevel.obsfucated.oi.a
    public Object invoke() {
        doInvoke();
        return u.a;
    }

    public HttpPolling$start$1(HttpPolling httpPolling) {
        super(0);
        this.this$0 = httpPolling;
    }
}

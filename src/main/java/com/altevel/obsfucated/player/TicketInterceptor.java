package com.altevel.obsfucated.player;

import android.net.Uri;

import com.altevel.obsfucated.q7.k0;
import com.altevel.obsfucated.q7.l0;
import com.altevel.obsfucated.q7.r;

/**
 * Hands each request to {@link PlayerActivity#wrapDataSource} together with the stored token.
 */
public final class TicketInterceptor implements k0.b {

    public final String token;

    public TicketInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Uri a(Uri uri) {
        return l0.a(this, uri);
    }

    @Override
    public final r b(r request) {
        // Every request passes through wrapDataSource with the same token.
        return PlayerActivity.wrapDataSource(token, request);
    }
}

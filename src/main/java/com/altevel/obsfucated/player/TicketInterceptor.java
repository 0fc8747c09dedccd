/*
 * Adapts ExoPlayer's ResolvingDataSource so each DataSpec, paired with the constructor's token, is
 * passed to PlayerActivity.wrapDataSource and replaced by its result.
 */
package com.altevel.obsfucated.player;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Hands each request to {@link PlayerActivity#wrapDataSource} together with the stored token.
 */
public final class TicketInterceptor implements ResolvingDataSource.Resolver {

    /**
     * Final, so changing the token requires a new resolver.
     */
    public final String token;

    public TicketInterceptor(String token) {
        this.token = token;
    }

    /**
     * Reported URIs stay as the interface's default returns them.
     */
    @Override
    public Uri resolveReportedUri(Uri uri) {
        return ResolvingDataSource.Resolver.super.resolveReportedUri(uri);
    }

    @Override
    public final DataSpec resolveDataSpec(DataSpec request) {
        return PlayerActivity.wrapDataSource(token, request);
    }
}

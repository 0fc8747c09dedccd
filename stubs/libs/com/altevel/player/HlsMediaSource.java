/*
 * Stand-in for the modified HLS module of the Sigma DRM player library, which no registry here
 * serves: the playback is handed on to ExoPlayer's HLS source (exoplayer-hls); the source keeps the
 * context it is given, which this stand-in's playlists do not need.
 */
package com.altevel.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.WrappingMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends WrappingMediaSource {
    private Context context;

    private HlsMediaSource(com.google.android.exoplayer2.source.hls.HlsMediaSource source) {
        super(source);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static final class Factory {
        private final com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory);
        }

        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            factory.setPlaylistParserFactory(playlistParserFactory);
            return this;
        }

        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider);
            return this;
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(factory.createMediaSource(mediaItem));
        }
    }
}

/*
 * Turns a StreamSpec into a playable source: the URL becomes a MediaItem, the stream type chooses
 * which ExoPlayer source factory builds it, and the result is wrapped with the context into the
 * MediaSource that VideoPlayer prepares.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Builds the player's source for a StreamSpec (HLS, DASH, or a plain file).
 */
public final class MediaSourceFactory {
    private MediaSourceFactory() {
    }

    public static VideoPlayer.MediaSource create(Context context, StreamSpec spec) {
        // One HTTP data source factory per call, handed to whichever source factory the type
        // chooses.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();
        MediaItem item = MediaItem.fromUri(spec.getUrl());
        com.google.android.exoplayer2.source.MediaSource source;
        switch (spec.getType()) {
            case HLS:
                source = new HlsMediaSource.Factory(http).createMediaSource(item);
                break;
            case DASH:
                source = new DashMediaSource.Factory(http).createMediaSource(item);
                break;
            // OTHER lands here and is read as a single progressive file.
            default:
                source = new ProgressiveMediaSource.Factory(http).createMediaSource(item);
        }
        return new VideoPlayer.MediaSource(context, source);
    }
}

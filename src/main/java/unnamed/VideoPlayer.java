/*
 * Owns one ExoPlayer built for a given source and relays its callbacks to PlayerListener objects,
 * translating each playback state through getPlaybackState. The preparing flag is set by prepare
 * and cleared by the first state that is not buffering, so the buffering before first playback is
 * reported apart from later rebuffering. Controls and the plain setters act on the same player,
 * and release drops the listeners before freeing it.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video player over ExoPlayer that reports its states with the com.google.android.exoplayer.ExoPlayer
 * constants (STATE_IDLE, STATE_PREPARING, STATE_BUFFERING, STATE_READY, STATE_ENDED).
 */
public class VideoPlayer {

    public interface PlayerListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /** What the player plays; MediaSourceFactory builds it. */
    public static class MediaSource {
        final Context context;
        final com.google.android.exoplayer2.source.MediaSource source;

        public MediaSource(Context context, com.google.android.exoplayer2.source.MediaSource source) {
            this.context = context;
            this.source = source;
        }
    }

    private final com.google.android.exoplayer2.ExoPlayer player;
    private final MediaSource source;
    /**
     * A copy-on-write list lets listeners be added or cleared while a callback loop runs; each
     * loop walks the list as it was when the loop began.
     */
    private final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private boolean preparing;

    private final Controls controls = new Controls();

    public VideoPlayer(MediaSource source) {
        this.source = source;
        player = new com.google.android.exoplayer2.ExoPlayer.Builder(source.context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // For example, prepare followed by BUFFERING reports STATE_PREPARING; READY clears
                // the flag, so a later drop back to BUFFERING reports STATE_BUFFERING.
                if (state != Player.STATE_BUFFERING) {
                    preparing = false;
                }
                report();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // A play or pause change re-reports the current state along with the new
                // playWhenReady.
                report();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The PlaybackException itself reaches listeners, as it is an Exception.
                for (PlayerListener listener : listeners) {
                    listener.onError(error);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize size) {
                for (PlayerListener listener : listeners) {
                    listener.onVideoSizeChanged(size.width, size.height, size.unappliedRotationDegrees,
                            size.pixelWidthHeightRatio);
                }
            }
        });
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void prepare() {
        // The flag is raised before the player is prepared, so the first buffering state it enters
        // maps to STATE_PREPARING.
        preparing = true;
        player.setMediaSource(source.source);
        player.prepare();
        // Reports at once, so listeners hear of the start without waiting for the player's own
        // callback.
        report();
    }

    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    public void clearSurface() {
        player.clearVideoSurface();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** The length in milliseconds, or C.TIME_UNSET while unknown. */
    public long getDuration() {
        return player.getDuration();
    }

    public void release() {
        // Listeners go first, so none of them hears from the player once release starts.
        listeners.clear();
        player.release();
    }

    /** The state in the com.google.android.exoplayer.ExoPlayer constants. */
    public int getPlaybackState() {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return preparing ? com.google.android.exoplayer.ExoPlayer.STATE_PREPARING
                        : com.google.android.exoplayer.ExoPlayer.STATE_BUFFERING;
            case Player.STATE_READY:
                return com.google.android.exoplayer.ExoPlayer.STATE_READY;
            case Player.STATE_ENDED:
                return com.google.android.exoplayer.ExoPlayer.STATE_ENDED;
            // STATE_IDLE and any other value map to the idle constant.
            default:
                return com.google.android.exoplayer.ExoPlayer.STATE_IDLE;
        }
    }

    private void report() {
        // The state is worked out once and every listener gets the same value.
        int state = getPlaybackState();
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(player.getPlayWhenReady(), state);
        }
    }

    public Controls getControls() {
        return controls;
    }

    /** The play/pause control of this player. */
    public class Controls {
        public void togglePlayPause() {
            // The listeners learn of the change through onPlayWhenReadyChanged.
            setPlayWhenReady(!getPlayWhenReady());
        }
    }
}

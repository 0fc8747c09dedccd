/*
 * Plays videos in a VideoView on behalf of PlaybackOverlayFragment and mirrors what plays into a
 * MediaSession. The fragment reports changes through onPlaybackChanged, which sets the path, seeks
 * or pauses, and records playerState. The prepared, error and completion listeners then start
 * playback or reset that state. Media key releases become playPause calls on the fragment based on
 * playerState, and the session is active from creation or onResume until onStop and released in
 * onDestroy.
 */
package vn.galvalix.vtvgotv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PlaybackOverlayActivity extends Activity
        implements PlaybackOverlayFragment.PlaybackListener {

    private VideoView videoView;
    private MediaSession mediaSession;
    /**
     * The activity's own view of playback: PLAYING and PAUSED come from onPlaybackChanged, and
     * IDLE returns after an error or completion.
     */
    private PlayerState playerState = PlayerState.IDLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_controls);

        bindViews();

        setVideoListeners();

        mediaSession = new MediaSession(this, "LeanbackSampleApp");
        mediaSession.setCallback(new MediaSessionCallback());
        // Lets the session receive media buttons and transport controls.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Suspends the video and releases the session, which cannot be used after release.
        videoView.suspend();
        mediaSession.release();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        PlaybackOverlayFragment fragment = (PlaybackOverlayFragment)
                getFragmentManager().findFragmentById(R.id.playback_controls_fragment);

        // Play/pause flips based on playerState, not on the VideoView; other keys go to the
        // default handling, whose result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (playerState == PlayerState.PLAYING) {
                    fragment.playPause(false);
                } else {
                    fragment.playPause(true);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                fragment.playPause(false);
                handled = true;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                fragment.playPause(true);
                handled = true;
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onPlaybackChanged(VideoItem video, int current_position,
                                 Boolean isPlaying) {
        // The path is set on every change, so the video is opened again each time.
        videoView.setVideoPath(video.getVideoPath());

        // Listeners are attached again when starting from the beginning or after idle; playerState
        // set here is then overwritten below.
        if (current_position == 0 || playerState == PlayerState.IDLE) {
            setVideoListeners();
            playerState = PlayerState.IDLE;
        }

        if (isPlaying) {
            playerState = PlayerState.PLAYING;
            // From position 0 nothing starts here; the prepared listener starts playback because
            // playerState is PLAYING. From, for example, 5000, the view seeks to 5000 ms and
            // starts at once.
            if (current_position > 0) {
                videoView.seekTo(current_position);
                videoView.start();
            }
        } else {
            playerState = PlayerState.PAUSED;
            videoView.pause();
        }

        updatePlaybackState(current_position);
        updateMetadata(video);
    }

    /**
     * Updates the media sessions' playback state.
     *
     * @param position The current playback position.
     */
    private void updatePlaybackState(int position) {
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
                .setActions(getPlaybackActions());

        // Only PAUSED is reported as paused; IDLE, BUFFERING and PLAYING are all reported as
        // playing, at normal speed.
        int state = PlaybackState.STATE_PLAYING;
        if (playerState == PlayerState.PAUSED) {
            state = PlaybackState.STATE_PAUSED;
        }

        stateBuilder.setState(state, position, 1.0f);
        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Returns the playback actions which the media session supports.
     * Pause is only offered while playing.
     */
    private long getPlaybackActions() {
        boolean playing = playerState == PlayerState.PLAYING;
        long actions = PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackState.ACTION_PLAY_FROM_SEARCH
                | PlaybackState.ACTION_PLAY;
        if (playing) {
            actions |= PlaybackState.ACTION_PAUSE;
        }
        return actions;
    }

    /**
     * Publishes the video's metadata and artwork to the media session.
     */
    private void updateMetadata(final VideoItem metaData) {
        final MediaMetadata.Builder metaBuilder = new MediaMetadata.Builder();
        // Underscores become " -", so "News_Night" is shown as "News -Night".
        String title = metaData.getTitle().replace("_", " -");
        metaBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title);
        metaBuilder.putString(
                MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, metaData.getSubtitle());
        metaBuilder.putString(
                MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, metaData.getImageUrl());
        metaBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, title);
        metaBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, metaData.getArtist());

        // Metadata reaches the session only in onResourceReady, once the artwork has loaded at 500
        // by 500; if loading fails, the session keeps its earlier metadata.
        Glide
                .with(PlaybackOverlayActivity.this)
                        .asBitmap()
                        .load(Uri.parse(metaData.getImageUrl()))
                .into(new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                        metaBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, resource);
                        mediaSession.setMetadata(metaBuilder.build());
                    }
                });
    }

    private void bindViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        // Not focusable, so D-pad focus is not taken by the video surface.
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
    }

    private void setVideoListeners() {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                String msg;
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    msg = getString(R.string.video_error_media_load_timeout);
                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    msg = getString(R.string.video_error_server_inaccessible);
                } else {
                    msg = getString(R.string.video_error_unknown_error);
                }

                // Stops playback and marks the player idle so the next onPlaybackChanged attaches
                // listeners again; returning false reports the error as not handled.
                videoView.stopPlayback();
                playerState = PlayerState.IDLE;
                return false;
            }
        });

        videoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Starts only when a play request arrived before preparation finished; a
                        // paused request leaves the video loaded but stopped.
                        if (playerState == PlayerState.PLAYING) {
                            videoView.start();
                        }
                    }
                });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting to IDLE makes the next onPlaybackChanged reattach listeners, and the
                // next play/pause key then counts as play.
                playerState = PlayerState.IDLE;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mediaSession.setActive(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing video asks to stay visible behind the next activity and is stopped if that is
        // refused; otherwise any earlier request is withdrawn.
        if (videoView.isPlaying()) {
            if (!requestVisibleBehind(true)) {
                // Try to play behind launcher, but if it fails, stop playback.
                stopVideo();
            }
        } else {
            requestVisibleBehind(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Inactive while stopped, so media buttons are no longer routed to this session; onResume
        // activates it again.
        mediaSession.setActive(false);
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    private void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Media session callback; no session actions are handled here.
     */
    private class MediaSessionCallback extends MediaSession.Callback {
    }

    public enum PlayerState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }
}

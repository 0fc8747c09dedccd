/*
 * Plays a muted, bundled splash video inside a caller-supplied RelativeLayout and reports when it
 * has finished. A caller gets the shared object through getInstance, may register a finish
 * callback with setOnFinishListener, then calls showSplash with the container. showSplash records
 * the container and the asset URL, and startSplash puts one reused PlayerView into that container,
 * creates the PlayerManager on first use and starts playback. An analytics listener on the
 * underlying player waits for the ended state, then two seconds later, on the handler from
 * PlaybackUtils, hides the container and calls the finish callback. The container, view, player
 * and callback are instance fields shared by these steps, so a later showSplash call reuses the
 * same view and player.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.PlayerView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;
import java.util.List;

/**
 * Every field below lives as long as the static instance, so the PlayerView and PlayerManager
 * outlive any single splash and are reused by the next one.
 */
public class SplashVideoManager {

    /**
     * Created by the first getInstance call and never reset anywhere in this class.
     */
    private static SplashVideoManager instance = null;

    /**
     * Created by the first startSplash call, then muted and attached to playerView; later calls
     * skip creation and reuse this same manager.
     */
    private PlayerManager player;

    /**
     * Built once in attachPlayerView from DeviceInfo2.currentActivity, then moved between
     * containers rather than rebuilt.
     */
    private PlayerView playerView;

    /**
     * startSplash is called only from showSplash, which assigns this just before, so the empty
     * default never reaches the Intent.
     */
    private String videoUrl = "";

    /**
     * Replaced on each showSplash call; attachPlayerView and the delayed hide both read whatever
     * value is current when they run, not the value in place when playback began.
     */
    private RelativeLayout container;

    private boolean finished = false;

    /**
     * attachPlayerView runs first so that playerView is non-null and already inside the container
     * when the first PlayerManager is attached to it.
     */
    private void startSplash() {
        // Playback settings reach PlayerManager.startPlayback as Intent extras: the "url" key
        // carries videoUrl and the "type" key carries the integer 2.
        Intent video = new Intent();
        video.putExtra("url", videoUrl);
        video.putExtra("type", 2);
        attachPlayerView();
        // Only the first splash builds the manager, so the zero volume and the attach to
        // playerView happen once and are not repeated on later calls.
        if (player == null) {
            player = new PlayerManager();
            player.setVolume(0);
            player.attach(playerView, null, null);
        }
        // Set on every call because the same PlayerView instance is reused from one splash to the
        // next.
        playerView.setVisibility(View.VISIBLE);
        player.startPlayback(video);
        // rebindPlayer runs before getPlayer below, so the listener goes to whatever player
        // getPlayer returns afterwards; each startSplash call registers one more listener.
        player.rebindPlayer();
        // Every callback except the playback state change forwards to the listener's default implementation.
        player.getPlayer().addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
                // AnalyticsListener's default methods have empty bodies, so this and the other
                // pass-through overrides have no effect beyond overriding the callback.
                AnalyticsListener.super.onDrmKeysRemoved(eventTime);
            }

            @Override
            public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
                AnalyticsListener.super.onShuffleModeChanged(eventTime, flag);
            }

            @Override
            public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onPositionDiscontinuity(eventTime, value);
            }

            @Override
            public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long value) {
                AnalyticsListener.super.onAudioPositionAdvancing(eventTime, value);
            }

            @Override
            public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onDrmSessionReleased(eventTime);
            }

            @Override
            public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderInfo) {
                AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderInfo);
            }

            // The only override with its own logic: it ignores playWhenReady and acts on
            // STATE_ENDED alone, while IDLE, BUFFERING and READY fall through with no effect and
            // without a super call.
            @Override
            public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
                // Hide the splash two seconds after the video has ended.
                if (playbackState == Player.STATE_ENDED) {
                    // No reference to the Runnable is kept, so nothing in this class can cancel
                    // it. Example: if the video ends and showSplash is called 1 s later with
                    // container B, the run still fires about 1 s after that and hides B, because
                    // it reads the container field at run time.
                    PlaybackUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            container.setVisibility(View.GONE);
                            // The field is read when the Runnable runs, so a callback set during
                            // the two-second wait is still used; it receives a null View because
                            // no click caused it.
                            if (onFinishListener != null) {
                                onFinishListener.onClick(null);
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
                AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, flag, value);
            }

            @Override
            public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
                AnalyticsListener.super.onTracksChanged(eventTime, tracks);
            }

            @Override
            public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String name, long value) {
                AnalyticsListener.super.onAudioDecoderInitialized(eventTime, name, value);
            }

            @Override
            public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
                AnalyticsListener.super.onBandwidthEstimate(eventTime, value, first, second);
            }

            @Override
            public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onDrmSessionAcquired(eventTime);
            }

            @Override
            public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onSeekStarted(eventTime);
            }

            @Override
            public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
                AnalyticsListener.super.onAudioCodecError(eventTime, error);
            }

            @Override
            public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int value, long elapsedMs) {
                AnalyticsListener.super.onDroppedVideoFrames(eventTime, value, elapsedMs);
            }

            @Override
            public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters parameters) {
                AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, parameters);
            }

            @Override
            public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long first, long second) {
                AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, first, second);
            }

            @Override
            public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
                AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
            }

            @Override
            public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long value) {
                AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, value);
            }

            @Override
            public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long value, int count) {
                AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, value, count);
            }

            @Override
            public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
                AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
            }

            @Override
            public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
                AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
            }

            @Override
            public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
                AnalyticsListener.super.onMetadata(eventTime, metadata);
            }

            @Override
            public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onDrmKeysRestored(eventTime);
            }

            @Override
            public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onDrmSessionAcquired(eventTime, value);
            }

            @Override
            public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
                AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
            }

            @Override
            public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
                AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
            }

            @Override
            public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String name, long value) {
                AnalyticsListener.super.onVideoDecoderInitialized(eventTime, name, value);
            }

            // Errors only reach the empty default. On a playback error ExoPlayer moves to
            // STATE_IDLE rather than STATE_ENDED, so nothing here schedules the hide or the finish
            // callback.
            @Override
            public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
                AnalyticsListener.super.onPlayerError(eventTime, error);
            }

            @Override
            public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception error) {
                AnalyticsListener.super.onAudioSinkError(eventTime, error);
            }

            @Override
            public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
                AnalyticsListener.super.onDeviceVolumeChanged(eventTime, value, flag);
            }

            @Override
            public void onAudioEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
                AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
            }

            @Override
            public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
                AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, mediaMetadata);
            }

            @Override
            public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
                AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, flag);
            }

            @Override
            public void onCues(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.text.CueGroup cues) {
                AnalyticsListener.super.onCues(eventTime, cues);
            }

            @Override
            public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String name) {
                AnalyticsListener.super.onAudioDecoderReleased(eventTime, name);
            }

            @Override
            public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {
                AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
            }

            @Override
            public void onCues(AnalyticsListener.EventTime eventTime, List cues) {
                AnalyticsListener.super.onCues(eventTime, cues);
            }

            @Override
            public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long first, long second) {
                AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, first, second);
            }

            @Override
            public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
            }

            @Override
            public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception error) {
                AnalyticsListener.super.onVideoCodecError(eventTime, error);
            }

            @Override
            public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onPlayerReleased(eventTime);
            }

            @Override
            public void onAudioDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
                AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
            }

            @Override
            public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long value) {
                AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, value);
            }

            @Override
            public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
                AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
            }

            @Override
            public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onAudioSessionIdChanged(eventTime, value);
            }

            @Override
            public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, value);
            }

            @Override
            public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
                AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
            }

            @Override
            public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
                AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
            }

            @Override
            public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
                AnalyticsListener.super.onIsPlayingChanged(eventTime, flag);
            }

            @Override
            public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String name) {
                AnalyticsListener.super.onVideoDecoderReleased(eventTime, name);
            }

            @Override
            public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
            }

            @Override
            public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
                AnalyticsListener.super.onDrmKeysLoaded(eventTime);
            }

            @Override
            public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
                AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
            }

            @Override
            public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onRepeatModeChanged(eventTime, value);
            }

            @Override
            public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
                AnalyticsListener.super.onLoadingChanged(eventTime, flag);
            }

            @Override
            public void onEvents(Player player, AnalyticsListener.Events events) {
                AnalyticsListener.super.onEvents(player, events);
            }

            @Override
            public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long value) {
                AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, value);
            }

            @Override
            public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
            }

            @Override
            public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int value) {
                AnalyticsListener.super.onTimelineChanged(eventTime, value);
            }

            @Override
            public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
                AnalyticsListener.super.onVolumeChanged(eventTime, volume);
            }

            @Override
            public void onVideoEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
                AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
            }

            @Override
            public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderInfo) {
                AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderInfo);
            }

            @Override
            public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long value) {
                AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, value);
            }

            @Override
            public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
                AnalyticsListener.super.onAvailableCommandsChanged(eventTime, commands);
            }

            @Override
            public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
                AnalyticsListener.super.onAudioUnderrun(eventTime, value, first, second);
            }

            @Override
            public void onVideoDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
                AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
            }

            @Override
            public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
                AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
            }

            @Override
            public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
                AnalyticsListener.super.onIsLoadingChanged(eventTime, flag);
            }

            // Receives the same state transitions as onPlayerStateChanged but only forwards them,
            // so the ended handling runs once, from onPlayerStateChanged; the int named reason
            // here carries the playback state.
            @Override
            public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int reason) {
                AnalyticsListener.super.onPlaybackStateChanged(eventTime, reason);
            }
        });
    }

    /**
     * The first call creates the object and every later call returns that same one, so container
     * and onFinishListener carry over between callers.
     */
    public static SplashVideoManager getInstance() {
        if (instance == null) {
            instance = new SplashVideoManager();
        }
        return instance;
    }

    /**
     * Ensures playerView exists and is a child of container. There are three cases: it has no
     * parent, it has a different parent, or it is already in container.
     */
    private void attachPlayerView() {
        if (playerView == null) {
            // The PlayerView constructor takes a Context, so currentActivity must already be set when
            // the first splash is shown.
            playerView = new PlayerView(DeviceInfo2.currentActivity);
        }
        // A parent that is already container needs no change. Android throws IllegalStateException
        // when addView gets a view that still has a parent, which is why the move branch removes
        // the view from its old parent first.
        if (playerView.getParent() != null) {
            // The cast requires the current parent to be a RelativeLayout; a parent of any other
            // ViewGroup type throws ClassCastException at this line.
            if (((RelativeLayout) playerView.getParent()) != container) {
                ((RelativeLayout) playerView.getParent()).removeView(playerView);
                // The video fills the container.
                container.addView(playerView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Covers the first attachment and a view that was removed from its parent elsewhere;
            // it gets the same full-size layout as the move branch.
            container.addView(playerView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public void showSplash(RelativeLayout container) {
        this.container = container;
        videoUrl = "file:///android_asset/splash_oncab.mp4";
        startSplash();
    }

    /**
     * Null until setOnFinishListener is called. A View.OnClickListener serves as a plain
     * completion hook and receives null as its View argument.
     */
    private View.OnClickListener onFinishListener = null;

    /**
     * Takes effect as long as it is set before the delayed run fires, whether that is before or
     * after showSplash; passing null turns the notification off.
     */
    public void setOnFinishListener(View.OnClickListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}

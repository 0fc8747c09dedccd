/*
 * Builds a multi-line text readout of an ExoPlayer's video format, decoder counters, buffer,
 * state, errors, bandwidth estimate and load timings, and keeps a TextView refreshed with it.
 * start registers this object as a player listener and registers an analytics listener, then calls
 * updateView. updateView sets the text and reposts this Runnable, so run re-enters updateView on a
 * fixed interval. Player state changes and discontinuities also refresh the view immediately. The
 * static timestamps are shared by all instances, are set elsewhere, and are cleared by
 * resetTimings. stop unregisters both listeners and cancels the pending refresh.
 */
package com.altevel.obsfucated.player;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.altevel.obsfucated.request.AppUtils;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.altevel.obsfucated.popup.ProgramGuideView;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Locale;

public class DebugInfoOverlay implements Player.Listener, Runnable {
    /**
     * Evaluated once when the class is initialized: 100 ms if debug mode is on at that moment,
     * 10000 ms otherwise. Later changes to showDebugMode do not alter it.
     */
    private static final int UPDATE_INTERVAL_MS = QuickMenuActivity.showDebugMode ? 100 : 10000;

    /**
     * Shared millisecond stamps where zero means unset; buildDebugString prints an interval only
     * when its stamps are positive.
     */
    public static long apiCallStartTime = 0;
    public static long apiCallEndTime = 0;
    public static long adStartTime = 0;
    public static long adEndTime = 0;
    public static long sourceStartTime = 0;
    public static long sourcePreparedTime = 0;
    public static long sourceReadyTime = 0;

    private final ExoPlayer player;
    private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector infoSource;
    private final ProgramGuideView sourceInfo;
    private final TextView debugView;

    private String adsInfo = "";
    private boolean started;
    /**
     * Latest bandwidth estimate in bits per second, written by analyticsListener and read on every
     * rebuild.
     */
    private long bitrateEstimate = 0;
    DebugInfoOverlay self = this;

    public DebugInfoOverlay(
            ExoPlayer player,
            String adsInfo,
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector infoSource,
            ProgramGuideView sourceInfo,
            TextView debugView) {
        // Rejects players whose application looper is not the main looper, since listener
        // callbacks and the view's posted refreshes both touch debugView.
        com.google.android.exoplayer2.util.Assertions.checkArgument(player.getApplicationLooper() == Looper.getMainLooper());
        this.player = player;
        this.infoSource = infoSource;
        this.sourceInfo = sourceInfo;
        this.debugView = debugView;
        this.adsInfo = adsInfo;
    }

    /**
     * Zeroes all seven stamps so intervals from an earlier source stay hidden until fresh stamps
     * arrive.
     */
    public static void resetTimings() {
            sourceReadyTime = 0;
            sourcePreparedTime = 0;
            sourceStartTime = 0;
            adStartTime = 0;
            adEndTime = 0;
            apiCallStartTime = 0;
            apiCallEndTime = 0;
    }

    /**
     * Divides by 8 for bytes, then by a million; for example, 4,000,000 bits gives 0.5. Because it
     * is applied to bitrates, the readout shows megabytes per second.
     */
    public static double bitsToMegabytes(long bits) {
        return bits / 8. / 1e6;
    }

    private static String decoderCountersSummary(DecoderCounters decoderCounters) {
        if (decoderCounters == null) {
            return "";
        }
        // Synchronizes the counters before the fields are read. A null argument returns an empty
        // string, so the summary is simply left out.
        decoderCounters.ensureUpdated();
        return " sib:" + decoderCounters.skippedInputBufferCount
                + " sb:" + decoderCounters.skippedOutputBufferCount
                + " rb:" + decoderCounters.renderedOutputBufferCount
                + " db:" + decoderCounters.droppedBufferCount
                + " mcdb:" + decoderCounters.maxConsecutiveDroppedBufferCount
                + " dk:" + decoderCounters.droppedToKeyframeCount
                + "";
    }

    private static String pixelRatioSummary(float pixelWidthHeightRatio) {
        // Omits unset and square ratios. For example, 1.3333 prints " par:1.33".
        return pixelWidthHeightRatio != Format.NO_VALUE && pixelWidthHeightRatio != 1
                ? (" par:" + String.format(Locale.US, "%.02f", pixelWidthHeightRatio)) : "";
    }

    // Player.Listener implementation.

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Rebuilds at once instead of waiting for the next timed tick.
        updateView();
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        updateView();
    }

    // Runnable implementation.

    @Override
    public final void run() {
        // Posted by updateView, so each run schedules the next one and the refresh loop sustains
        // itself.
        updateView();
    }

    // Protected methods.

    protected String getDebugText() {
        return buildDebugString();
    }

    /**
     * Unknown state values map to an empty string.
     */
    protected String playbackStateName(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                return "buffer";
            case Player.STATE_ENDED:
                return "ended";
            case Player.STATE_IDLE:
                return "idle";
            case Player.STATE_READY:
                return "ready";
            default:
                return "";
        }
    }

    protected String buildDebugString() {
        Format format = player.getVideoFormat();
        MediaItem mediaItem = player.getCurrentMediaItem();
        DecoderCounters decoderCounters = player.getVideoDecoderCounters();
        String text = "";
        if (QuickMenuActivity.cachedUserDeviceInfo != null) {
            text = AppUtils.getStringRes(StringIds.versionLabel) + " " + QuickMenuActivity.cachedUserDeviceInfo.getVersionCode();
            text = text + "\n" + AppUtils.getStringRes(StringIds.ipAddressLabel) + " " + QuickMenuActivity.cachedUserDeviceInfo.getIpAddress();
            text = text + "\n" + AppUtils.getStringRes(StringIds.usernameLabel) + " " + QuickMenuActivity.cachedUserDeviceInfo.getUsername();

        }
        if (format != null) {
            // Adds a newline only when device lines came first, so the text never starts with a
            // blank line.
            text = text + (text.isEmpty() ? "" : "\n") + "Resolution: " + format.width + "x" + format.height;
            text = text + "\nCodec: " + format.codecs;
            text = text + "\nMimeType" + format.sampleMimeType + "(id:" + format.id + " r:" + format.width + "x" + format.height
                    + pixelRatioSummary(format.pixelWidthHeightRatio)
                    + decoderCountersSummary(decoderCounters)
                    + ")";
            text = text + "\nframeRate: " + format.frameRate;
            text = text + "\nbitrate: " + bitsToMegabytes(format.bitrate);
            text = text + "\naverageBitrate: " + bitsToMegabytes(format.averageBitrate);
            text = text + "\npeakBitrate: " + bitsToMegabytes(format.peakBitrate);
        }
        if (player != null) {
            // Buffered minus current position in milliseconds, shown in seconds. For example,
            // 12500 − 2500 gives "10.0s".
            text += "\nBuffer time: "+ (player.getBufferedPosition() - player.getCurrentPosition()) / 1000f +"s";
            text += "\nPlayback state: " + playbackStateName(player.getPlaybackState());
            text += "\nplaying: " + player.isPlaying();
            text += "\nplayReady: " + player.getPlayWhenReady();
            text = text + "\nbitrateEstimate: " + bitsToMegabytes(bitrateEstimate);
            if (player.getPlayerError() != null) {
                text +="\nerrorType: "+player.getPlayerError().type;
                text +="\nerrorCode: "+player.getPlayerError().errorCode;
                text +="\nerrorCause: "+player.getPlayerError().getCause();
            }
        }

        // Source API time needs both stamps set and the end after the start. Ad time is nested, so
        // it appears only alongside the source time.
        if (apiCallStartTime > 0 && apiCallEndTime > 0 && apiCallEndTime > apiCallStartTime) {
            text += "\ntimeCallApi: source: " + (apiCallEndTime - apiCallStartTime);
            if (adStartTime > 0 && adEndTime > 0 && adEndTime > adStartTime) {
                text += ", Ads: " + (adEndTime - adStartTime);
            }
        }

        if (sourceStartTime > 0 && sourcePreparedTime > 0 && sourceReadyTime > 0) {
            // Shows three values: start to prepared, prepared to ready, and the total. For
            // example, stamps 1000, 1300 and 1800 give "300, 500, 800".
            text += "\ntimeToPlaySource: " + (sourcePreparedTime - sourceStartTime) + ", " + (sourceReadyTime - sourcePreparedTime) + ", " + (sourceReadyTime - sourceStartTime);
        }

        if (mediaItem != null) {
            if (mediaItem.playbackProperties != null) {
                text += "\nsource: " + mediaItem.playbackProperties.uri;
            }
        }
        // adsInfo is fixed at construction and is appended only when non-empty.
        if (!adsInfo.isEmpty()) {
            text += "\nAds: " + adsInfo;
        }
        return text;
    }

    // Miscellaneous methods.

    public final void start() {
        // Makes repeated start calls no-ops, so listeners are not registered twice.
        if (started) {
            return;
        }
        started = true;
        player.addListener(this);
        player.getAnalyticsCollector().addListener(analyticsListener);
        updateView();
    }

    public final void stop() {
        if (!started) {
            return;
        }
        started = false;
        player.removeListener(this);
        player.getAnalyticsCollector().removeListener(analyticsListener);
        // Cancels the queued run; otherwise the self-reposting refresh would continue after
        // stopping.
        debugView.removeCallbacks(this);
    }

    // Keeps the latest bandwidth estimate for the debug text.
    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
            // Stores the value in the enclosing overlay so the next rebuild prints it.
            DebugInfoOverlay.this.self.bitrateEstimate = bitrateEstimate;
        }
    };

    protected final void updateView() {
        debugView.setText(getDebugText());
        // Clearing any queued run before posting keeps only one refresh pending, even when
        // listener events call updateView between ticks.
        debugView.removeCallbacks(this);

        // Visibility follows the current debug flag on every refresh, while the interval stays as
        // it was at class initialization.
        if (!QuickMenuActivity.showDebugMode) {
            debugView.setVisibility(View.GONE);
        } else {
            debugView.setVisibility(View.VISIBLE);
        }
        debugView.postDelayed(this, UPDATE_INTERVAL_MS);
    }

}

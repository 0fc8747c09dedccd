/*
 * Runs a list of playback checks, one scenario at a time, and reports how each one went. onCreated
 * reads the "scenarios" array from the intent and calls advanceOrShowResults, which moves
 * currentPosition forward and hands the next CheckItem to loadScenario. loadScenario fills the
 * per-scenario fields (url, DRM ids, timeCheck), and preparePlayer then builds an ExoPlayer with
 * an optional DRM session manager and a media source from buildMediaSource. PlayerListener decides
 * the outcome: reaching the ready state with playWhenReady schedules runnableChecking after
 * timeCheck ms, and onPlayerError records a failure at once. Either path adds a JSON record to
 * dataArray and calls advanceOrShowResults again, so the run proceeds strictly in order. After the
 * last scenario the activity shows pass and fail counts and posts dataArray; the action button
 * fetches fresh scenarios and restarts from position -1.
 */
package com.altevel.obsfucated.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.altevel.drm.SigmaHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.altevel.obsfucated.crypto.IdSource;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.DashManifestParser;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PlaylistDenialChecker;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.altevel.player.HlsMediaSource;
import com.altevel.player.playlist.DefaultHlsPlaylistParserFactory;
import com.altevel.player.playlist.HlsPlaylistParser;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract activity that adds scenario checking on top of QuickMenuActivity. Its PlayerControlView
 * visibility callback is left empty because initView turns the player controller off.
 */
public abstract class CheckPlayerActivity extends QuickMenuActivity implements com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    /**
     * One cookie store for the whole process. preparePlayer installs it as the java.net default
     * before each player is built, so HTTP loads from the default HTTP data source can share
     * cookies across requests.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Built once when the class loads, from DeviceInfo2.currentActivity's application context, so
     * currentActivity must already be set by then. Every instance shares this meter.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(DeviceInfo2.currentActivity.getApplicationContext()).build();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Stays null until onCreated creates it, so every caller checks for null before calling
     * updateItems.
     */
    private CheckAdapter checkingAdapter;
    /**
     * Error JSON for the scenario being recorded. onPlayerError fills it, the record is built from
     * it, and it is set back to null right after that and again before each new scenario, so it
     * never carries over to the next record.
     */
    private JsonWrapper dataError;
    Intent dataIntent;
    /**
     * Built by preparePlayer before buildMediaSource runs. The DASH, HLS and progressive factories
     * use it, while Smooth Streaming builds its own through createDataSourceFactory(false).
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Null before the first prepare and after releasePlayer. PlayerListener reads it only while a
     * player exists.
     */
    private ExoPlayer player;
    /**
     * Released and cleared by releaseMediaDrm, which runs on every releasePlayer call.
     */
    private ExoMediaDrm mediaDrm;
    private TVRecycleGridViewLb recycleViewLog;
    private PlayerView simpleExoPlayerView;
    private Handler mainHandler;
    private EventLogger eventLogger;
    /**
     * Rebuilt together with the track selector on each prepare, and cleared by releasePlayer.
     */
    private PlayerConfig trackSelectionHelper;
    private com.google.android.exoplayer2.upstream.cache.Cache downloadCache;
    private DefaultLoadControl loadControl;
    private DefaultTrackSelector trackSelector;
    private File downloadDirectory;
    /**
     * The scenario now loading or playing. It is null before the first loadScenario and again
     * after the action button reloads, and the player callbacks write its status and initTimeMs.
     */
    private CheckItem currentObject = null;
    private String playerName = "ExoPlayer";
    private String playerVersion = "2.19.1.14";
    /**
     * License endpoints used only on the multidrm path. Each one goes to createDrmSessionManager
     * for its DRM type.
     */
    private String drmWidevineLicenseUrl = "https://license.drm.example/license/verify/widevine";
    private String drmPlayReadyLicenseUrl = "https://license.drm.example/license/verify/playready";
    /**
     * The same Vector instance is given to CheckAdapter, so status changes made here show up once
     * updateItems redraws the list.
     */
    private Vector<CheckItem> checkObjectVector = new Vector<>();
    /**
     * Starts at -1 so the first advanceOrShowResults moves to index 0. The action button resets it
     * to -1 to start over.
     */
    int currentPosition = -1;
    /**
     * Copy of url taken at the end of loadScenario. Error records report it as "url" and the live
     * url field as "urlCustom".
     */
    private String urlOld = "";
    /**
     * The fields from fingerPrint to timeCheck describe a single scenario. loadScenario sets all
     * of them back to empty or zero before it reads the next scenario, so values cannot leak from
     * the previous one.
     */
    String fingerPrint = "";
    String checkKick = "";
    String userId = "";
    String appId = "";
    String merchantId = "";
    String drmType = "";
    String channelId = "";
    String sessionId = "";
    int expire = 0;
    String url = "";
    String pilotId = "";
    /**
     * Taken from the scenario's "isP2P" value, 0 when that key is absent.
     */
    int cdnBye = 0;
    /**
     * Time in milliseconds that playback must run after reaching ready before the scenario counts
     * as passed. For example, playTimeSecond 30 gives 30000.
     */
    int timeCheck = 0;
    /**
     * Passed to buildMediaSource as the content type. While it is empty, the stream type is
     * inferred from the URI instead.
     */
    private String mediaExtension = "";
    /**
     * Holds one JSON record per finished scenario, in the order they finished. It is posted as
     * "results" when the run ends and replaced by a new array when the action button reloads.
     */
    private JSONArray dataArray = new JSONArray();
    /**
     * Wall-clock start time of the current scenario, set at the top of loadScenario. The gap
     * between this and the first ready state becomes initTimeMs.
     */
    long checkInitTime = 0;
    // Marks the current scenario as passed once its play time has elapsed, then moves on.
    private Runnable runnableChecking = new Runnable() {
        // Runs on the PlaybackUtils handler only once the delay has passed with no player error,
        // because both onPlayerError and onStop remove it.
        @Override
        public void run() {
            // Status 2 is what advanceOrShowResults counts as a pass.
            currentObject.status = 2;
            // Writes the item back into the same slot before the adapter redraws. The object is
            // the same one, so this only ensures the slot holds it.
            checkObjectVector.set(currentPosition, currentObject);
            if (checkingAdapter != null) {
                checkingAdapter.updateItems(checkObjectVector);
            }
            JSONObject record = new JSONObject();
            try {
                // A JSONException from building the record is rethrown unchecked, which stops the
                // run instead of skipping the record.
                record.put("id", currentObject.data.getString("id"));
                record.put("title", currentObject.data.getString("title"));
                record.put("initTimeToPlayMs", currentObject.initTimeMs);
                // Usually "{}" here, because dataError is cleared before each scenario and is only
                // set by the error path, which cancels this runnable.
                record.put("error", dataError == null ? "{}" : dataError.toString());
                record.put("playerVersion", DrmConfig.playerVersion);
                record.put("playerName", DrmConfig.playerName);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Recreates the array if it is ever null, so put never fails.
            if (dataArray == null) {
                dataArray = new JSONArray();
            }
            PlaybackUtils.logDebug("checkDataSend" + record);
            dataArray.put(record);
            // Clears the error and then moves on to the next scenario, or to the results screen
            // after the last one.
            dataError = null;
            advanceOrShowResults();
        }
    };

    /**
     * Most callbacks only forward to Player.Listener's defaults. onPlayerStateChanged and
     * onPlayerError drive the scenario sequence.
     */
    private class PlayerListener implements Player.Listener {

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            Player.Listener.super.onDeviceInfoChanged(deviceInfo);
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Only logs whether an ad is playing. The base default is not called for this
            // overload.
            PlaybackUtils.logDebug("PlayerEventListener: onPositionDiscontinuity inads: " + CheckPlayerActivity.this.player.isPlayingAd());
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
            Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            Player.Listener.super.onDeviceVolumeChanged(volume, muted);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.text.CueGroup cueGroup) {
            Player.Listener.super.onCues(cueGroup);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Player.Listener.super.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            Player.Listener.super.onPlaybackStateChanged(state);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.Listener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.Listener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
            Player.Listener.super.onAudioAttributesChanged(audioAttributes);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            Player.Listener.super.onTrackSelectionParametersChanged(parameters);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            PlaybackUtils.logDebug("PlayerEventListener onLoadingChanged: " + isLoading);
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onCues(List list) {
            Player.Listener.super.onCues(list);
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
            Player.Listener.super.onAvailableCommandsChanged(availableCommands);
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            Player.Listener.super.onMetadata(metadata);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
            Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {
            Player.Listener.super.onPlayerErrorChanged(error);
        }

        /**
         * Left empty, so track changes are neither logged nor passed to the default.
         */
        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
            Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
        }

        /**
         * Uses the older combined callback. playbackState 3 is Player.STATE_READY, so the block
         * runs each time the player is ready and told to play, including after a rebuffer.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == 3 && playWhenReady) {
                // Removes any pass timer that is already pending, so a second ready transition
                // restarts the full timeCheck wait instead of queuing two passes.
                PlaybackUtils.getHandler().removeCallbacks(runnableChecking);
                PlaybackUtils.logWarning("onPlayerStateChanged  end " + System.currentTimeMillis() + " -- " + (System.currentTimeMillis() - checkInitTime));
                findViewById(ViewIds.loadingView).setVisibility(View.INVISIBLE);
                // Time to first ready state for this scenario. For example, checkInitTime 1000 and
                // ready at 1850 give 850, which the row then shows as "(850ms)". It is recomputed
                // on every later ready transition.
                currentObject.initTimeMs = System.currentTimeMillis() - checkInitTime;
                // With timeCheck 0, meaning no playTimeSecond, the pass is posted with no delay
                // and runs right after ready.
                PlaybackUtils.getHandler().postDelayed(runnableChecking, timeCheck);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        /**
         * Also called directly by preparePlayer on a new listener instance, for a missing url or
         * missing drmtoday ids, so it must not depend on a live player.
         */
        @Override
        public void onPlayerError(PlaybackException error) {
            // Cancels the pending pass so that a scenario that failed is not also marked passed
            // later.
            PlaybackUtils.getHandler().removeCallbacks(runnableChecking);
            currentObject.status = 3;
            checkObjectVector.set(currentPosition, currentObject);
            if (checkingAdapter != null) {
                checkingAdapter.updateItems(checkObjectVector);
            }
            // Builds the error detail. code is always -1 and message is the exception's message,
            // which may be null.
            dataError = new JsonWrapper("{}");
            dataError.putString("url", urlOld);
            dataError.putString("urlCustom", url);
            dataError.putString("message", error.getMessage());
            dataError.putInt("code", -1);
            JSONObject record = new JSONObject();
            try {
                record.put("id", currentObject.data.getString("id"));
                record.put("title", currentObject.data.getString("title"));
                record.put("initTimeToPlayMs", currentObject.initTimeMs);
                // dataError was just assigned above, so this always writes its JSON text.
                record.put("error", dataError != null ? dataError.toString() : "{}");
                record.put("playerVersion", DrmConfig.playerVersion);
                record.put("playerName", DrmConfig.playerName);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (dataArray == null) {
                dataArray = new JSONArray();
            }
            PlaybackUtils.logDebug("checkDataSend" + record);
            dataArray.put(record);
            dataError = null;
            // Advancing happens before the stack trace and warning are logged, so those log lines
            // appear after the next scenario has started loading.
            advanceOrShowResults();
            error.printStackTrace();
            PlaybackUtils.logWarning("PlayerEventListener onPlayerError: " + error.getMessage() + " -- " + error.errorCode + " -- " + " -- ");
        }
    }

    /**
     * Drives the scenario list on screen. Rows are display only: focus, unfocus and click handlers
     * do nothing and onKeyDown consumes no keys.
     */
    private class CheckAdapter extends TVRecycleGridViewLb.KeyAwareAdapter implements AdapterView.OnItemClickListener, TVRecycleGridViewLb.OnItemFocusListener {
        Vector items = new Vector();
        /**
         * Item views bound since the last updateItems. Each is added at most once, and the set is
         * cleared whenever the data is replaced.
         */
        Vector boundViews = new Vector();

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type, which onCreateViewHolder inflates
            // directly, so every row uses that one layout.
            return LayoutIds.checkItemLayout;
        }

        @Override
        public void onItemFocus(int position) {
        }

        @Override
        public void onItemUnFocus(int position) {
        }

        @Override
        public boolean onKeyDown(int keyCode, int position) {
            return false;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        }

        public CheckAdapter(Vector vector) {
            this.items = vector;
        }

        public void onBindViewHolder(TVRecycleGridViewLb.ItemViewHolder holder, int position) {
            // Keeps the view's tag equal to the position it now shows. The cast requires an
            // Integer tag to be present already.
            if (((Integer) holder.itemView.getTag()).intValue() != position) {
                holder.itemView.setTag(position);
            }
            // The modulo keeps the lookup inside items. Because getItemCount equals items.size(),
            // position is already in range and is left unchanged; for example, 5 items and
            // position 3 give 3.
            int adjustedPosition = position % this.items.size();
            CheckItem checkItem = (CheckItem) this.items.get(adjustedPosition);
            int status = checkItem.status;
            // Icon per status: pending shows neither icon, playing shows the progress icon, passed
            // shows the success image and failed shows the error image.
            if (status != 0) {
                if (status != 1) {
                    if (status == 2) {
                        holder.itemView.findViewById(ViewIds.progressIcon).setVisibility(View.INVISIBLE);
                        holder.itemView.findViewById(ViewIds.resultIcon).setVisibility(View.VISIBLE);
                        ((BaseImageView) holder.itemView.findViewById(ViewIds.resultIcon)).setImageResource(ResourceIds.successIcon);
                    } else if (status == 3) {
                        holder.itemView.findViewById(ViewIds.progressIcon).setVisibility(View.INVISIBLE);
                        holder.itemView.findViewById(ViewIds.resultIcon).setVisibility(View.VISIBLE);
                        ((BaseImageView) holder.itemView.findViewById(ViewIds.resultIcon)).setImageResource(ResourceIds.errorIcon);
                    }
                } else {
                    holder.itemView.findViewById(ViewIds.progressIcon).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.resultIcon).setVisibility(View.INVISIBLE);
                }
            } else {
                holder.itemView.findViewById(ViewIds.progressIcon).setVisibility(View.INVISIBLE);
                holder.itemView.findViewById(ViewIds.resultIcon).setVisibility(View.INVISIBLE);
            }
            // Rows not yet reached are drawn at half opacity, and all other rows at full opacity.
            if (checkItem.status == 0) {
                holder.itemView.findViewById(ViewIds.titleView).setAlpha(0.5f);
            } else {
                holder.itemView.findViewById(ViewIds.titleView).setAlpha(1.0f);
            }
            // The playing row gets font 12 and all others font 4. The title then adds " (Nms)"
            // only once initTimeMs is above zero, for example "News (850ms)".
            if (checkItem.status == 1) {
                ((BaseTextView) holder.itemView.findViewById(ViewIds.titleView)).setFont(12);
            } else {
                ((BaseTextView) holder.itemView.findViewById(ViewIds.titleView)).setFont(4);
            }
            ((BaseTextView) holder.itemView.findViewById(ViewIds.titleView)).setText(checkItem.data.getString("title", "") + (checkItem.initTimeMs > 0 ? " (" + checkItem.initTimeMs + "ms)" : ""));
            if (!this.boundViews.contains(holder.itemView)) {
                this.boundViews.add(holder.itemView);
            }
        }

        /**
         * Replaces the list reference, often with the same Vector, and redraws every row, so each
         * status change costs a full rebind.
         */
        public void updateItems(Vector vector) {
            this.items = vector;
            this.boundViews.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the layout named by viewType with a null parent, using the shared current
            // activity as the context.
            return new TVRecycleGridViewLb.ItemViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
        }
    }

    /**
     * One entry of the run: the raw scenario JSON, its measured time to ready in ms (0 until
     * measured) and its status.
     */
    public class CheckItem {
        public JsonWrapper data;
        public long initTimeMs;
        // 0 = pending, 1 = playing, 2 = passed, 3 = failed
        public int status;

        public CheckItem(int status, JsonWrapper dataItem, long initTimeMs) {
            this.status = status;
            this.data = dataItem;
            this.initTimeMs = initTimeMs;
        }
    }

    /**
     * Creates a new HTTP factory on each call and wraps it in a DefaultDataSourceFactory together
     * with this activity.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    }

    /**
     * Both timeouts are 30 seconds, and redirects are followed even when they switch between http
     * and https.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // The user agent comes from Util.getUserAgent applied to the app's userAgent string resource.
        return new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.userAgent))).setConnectTimeoutMs(30000).setReadTimeoutMs(30000).setAllowCrossProtocolRedirects(true);
    }

    public MediaSource buildMediaSource(Uri uri, String contentType, com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager) {
        com.google.android.exoplayer2.drm.DrmSessionManagerProvider drmProvider;
        // A non-empty contentType is treated as a file extension. For example, "m3u8" becomes
        // ".m3u8" and is inferred as HLS, whereas an empty one falls back to the URI's own path.
        int streamType = TextUtils.isEmpty(contentType) ? Util.inferContentType(uri) : Util.inferContentType("." + contentType);
        PlaybackUtils.logDebug("checkTypeDrm: " + streamType);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        boolean isMultiDrm = this.drmType.equals("multidrm");
        boolean isDrmToday = this.drmType.equals("drmtoday");
        // When a manager is given, the provider hands back that same manager for every media item.
        // Otherwise ExoPlayer's default provider builds managers from the item itself.
        if (drmSessionManager != null) {
            drmProvider = requestedItem -> keepDrmSession(drmSessionManager, requestedItem);
        } else {
            drmProvider = new com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider();
        }
        // Only DASH, Smooth Streaming, HLS and progressive are supported. RTSP and any other type
        // throw IllegalStateException, which reaches the caller of preparePlayer.
        switch (streamType) {
            case C.CONTENT_TYPE_DASH:
                DashMediaSource.Factory dashFormat = new DashMediaSource.Factory(mediaDataSourceFactory);
                if (drmSessionManager != null) {
                    // multidrm DASH gets the shared manager and the custom DashManifestParser. The
                    // FilteringManifestParser is given no stream keys, so it returns the parsed
                    // manifest unchanged. drmtoday gets only the manager, and any other DRM type
                    // keeps the factory's default provider.
                    if (isMultiDrm) {
                        dashFormat.setDrmSessionManagerProvider(drmProvider).setManifestParser(new com.google.android.exoplayer2.offline.FilteringManifestParser<>(new DashManifestParser(), Collections.emptyList()));
                    } else if (isDrmToday) {
                        dashFormat.setDrmSessionManagerProvider(drmProvider);
                    }
                }
                return dashFormat.createMediaSource(mediaItem);
            case C.CONTENT_TYPE_SS:
                // Smooth Streaming uses its own data source factory without the shared meter, and
                // a load error policy built with 3 as the minimum retry count.
                SsMediaSource.Factory ssFormat = new SsMediaSource.Factory(createDataSourceFactory(false)).setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy(3));
                if (isMultiDrm && drmSessionManager != null) {
                    ssFormat.setDrmSessionManagerProvider(drmProvider);
                }
                return ssFormat.createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                // HLS uses a parser factory whose delegate sends playlist lines through
                // PlaylistDenialChecker. Custom tags are recognised by the checker, and no extra
                // segments are ever added.
                HlsMediaSource.Factory hlsFormat = new HlsMediaSource.Factory(mediaDataSourceFactory).setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(new HlsPlaylistParser.ParserDelegate() {
                    @Override
                    public void onEndParser(String m3uContent, HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        Long.valueOf(playlistInfo.mediaSequence).toString();
                    }

                    @Override
                    public InputStream parseInputStream(Uri uri, InputStream inputStream) {
                        return HlsPlaylistParser.ParserDelegate.super.parseInputStream(uri, inputStream);
                    }

                    @Override
                    public void processLine(String line, HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(line).append("\n ----");
                        String.valueOf(playlistInfo);
                        // Each parsed line is passed on to PlaylistDenialChecker.parseLine through
                        // reportPlaylistInfo, together with the playlist's media sequence and key
                        // URI.
                        CheckPlayerActivity.this.reportPlaylistInfo(line, playlistInfo);
                    }

                    @Override
                    public boolean isCustomTag(String line, HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        return PlaylistDenialChecker.getInstance().processLine(line, playlistInfo);
                    }

                    @Override
                    public void onBeginParse(String m3uContent, HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        // Before the lines are parsed, the checker's session is reset to this
                        // playlist's media sequence and encryption key URI.
                        PlaylistDenialChecker.getInstance().setSession(playlistInfo.mediaSequence, playlistInfo.encryptionKeyUri);
                    }

                    @Override
                    public boolean hasNewSegment(HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        return false;
                    }

                    @Override
                    public HlsPlaylistParser.SegmentInfo newSegment(long sequenceNumber, HlsPlaylistParser.PlaylistInfo playlistInfo) {
                        return null;
                    }
                }));
                if (isMultiDrm && drmSessionManager != null) {
                    hlsFormat.setDrmSessionManagerProvider(drmProvider);
                }
                HlsMediaSource hlsSource = hlsFormat.createMediaSource(mediaItem);
                // The custom HlsMediaSource needs the application context set before the player
                // prepares it.
                hlsSource.setContext(getApplicationContext());
                return hlsSource;
            case C.CONTENT_TYPE_RTSP:
            default:
                throw new IllegalStateException("Unsupported type: " + streamType);
            case C.CONTENT_TYPE_OTHER:
                ProgressiveMediaSource.Factory progressiveFormat = new ProgressiveMediaSource.Factory(mediaDataSourceFactory);
                if (isMultiDrm && drmSessionManager != null) {
                    progressiveFormat.setDrmSessionManagerProvider(drmProvider);
                }
                return progressiveFormat.createMediaSource(mediaItem);
        }
    }

    /**
     * true selects the shared BANDWIDTH_METER and false passes null.
     */
    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return buildDataSourceFactory(bandwidthMeter);
    }

    @Override
    protected void onCreated() {
        // The layout must already be set, because initView looks up views by id.
        this.dataIntent = getIntent();
        initView();
        // With no intent, the list, adapter and header stay empty and no scenario runs.
        if (this.dataIntent != null) {
            // The "data" extra is a JSON string holding "scenarios" and, optionally,
            // "userDeviceInfo".
            String dataStreams = this.dataIntent.getStringExtra("data");
            JsonWrapper data = new JsonWrapper(dataStreams);
            // The list is replaced only when "scenarios" is an array, and every new item starts
            // pending with initTimeMs 0.
            if (data.has("scenarios") && data.getJson("scenarios").isArray()) {
                this.checkObjectVector.clear();
                for (int i = 0; i < data.getJson("scenarios").arrayLength(); i++) {
                    this.checkObjectVector.add(new CheckItem(0, data.getJson("scenarios").getJsonAt(i), 0));
                }
            }
            // The adapter is created here even when there are no scenarios, so later updateItems
            // calls have a target.
            this.checkingAdapter = new CheckAdapter(this.checkObjectVector);
            this.recycleViewLog.setAdapter(this.checkingAdapter);
            // Header fields fall back to empty text, and versionCode falls back to "0", when a key
            // is missing.
            if (data.has("userDeviceInfo")) {
                JsonWrapper userDeviceInfo = data.getJson("userDeviceInfo");
                ((BaseTextView) this.findViewById(ViewIds.usernameText)).setText(userDeviceInfo.getString("username", ""));
                ((BaseTextView) this.findViewById(ViewIds.cityText)).setText(userDeviceInfo.getString("city", ""));
                ((BaseTextView) this.findViewById(ViewIds.ispText)).setText(userDeviceInfo.getString("isp", ""));
                ((BaseTextView) this.findViewById(ViewIds.ipAddressText)).setText(userDeviceInfo.getString("ipAddress", ""));
                ((BaseTextView) this.findViewById(ViewIds.deviceNameText)).setText(userDeviceInfo.getString("deviceName", ""));
                ((BaseTextView) this.findViewById(ViewIds.versionCodeText)).setText(userDeviceInfo.getInt("versionCode", 0) + "");
            }
            Calendar cal = Calendar.getInstance();
            // HH is the 24-hour field, so 14:05 on 3 May 2024 shows as "14:05 03/05/2024".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            ((BaseTextView) this.findViewById(ViewIds.timeText)).setText(sdf.format(cal.getTime()));
            // Starts the first scenario, or goes straight to the results screen when the list is
            // empty.
            this.advanceOrShowResults();
        }
    }

    /**
     * The single place where the run moves forward. Every path that finishes a scenario, and every
     * start or restart, goes through here.
     */
    private void advanceOrShowResults() {
        // When the shared current activity is not a CheckPlayerActivity, neither the next scenario nor
        // the report runs.
        if (!(DeviceInfo2.currentActivity instanceof CheckPlayerActivity)) {
            return;
        }
        // Moves forward while an item remains after currentPosition. For example, with 3 items,
        // position 1 moves to 2 and position 2 shows the results. An empty list at -1 shows
        // results at once with 0 passed and 0 failed.
        if (this.checkObjectVector != null && this.checkObjectVector.size() > this.currentPosition + 1) {
            ++this.currentPosition;
            // Hides the results panel and action button while a scenario plays, so the button
            // cannot start a reload mid-run.
            this.findViewById(ViewIds.resultsView).setVisibility(View.INVISIBLE);
            this.findViewById(ViewIds.actionButton).setVisibility(View.INVISIBLE);
            ((BaseView) this.findViewById(ViewIds.actionButton)).unfocusAll();
            // Clears any leftover error so the new scenario starts with none.
            this.dataError = null;
            this.loadScenario(this.checkObjectVector.get(this.currentPosition));
        } else {
            // Results screen: the panel becomes visible and focus goes to the action button.
            this.findViewById(ViewIds.resultsView).setVisibility(View.VISIBLE);
            ((BaseView) this.findViewById(ViewIds.actionButton)).takeFocus();
            this.findViewById(ViewIds.actionButton).setVisibility(View.VISIBLE);
            // Counts status 2 as passed and everything else as failed. For example, 5 items with 3
            // passes show 3 and 2.
            int passedCount = 0;
            for (int i = 0; i < this.checkObjectVector.size(); ++i) {
                if (this.checkObjectVector.get(i).status != 2) {
                    continue;
                }
                ++passedCount;
            }
            ((BaseTextView) this.findViewById(ViewIds.successCountText)).setText("Thành công: " + passedCount);
            ((BaseTextView) this.findViewById(ViewIds.failureCountText)).setText("Thất bại: " + (this.checkObjectVector.size() - passedCount));
            JSONObject report = new JSONObject();
            try {
                // dataArray is emptied when the action button reloads, so the post holds only
                // this run's records.
                report.put("results", this.dataArray);
                // Posts the report as UTF-8 JSON bytes. The response is only logged, and a failed
                // post does not change the screen.
                ApiRequests.postJsonBody(DeviceInfo2.currentActivity, report.toString().getBytes(StandardCharsets.UTF_8), new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper data) {
                        PlaybackUtils.logDebug("fPostReport: " + data);
                    }
                });
            } catch (JSONException e) {
                // Only put can throw here. The error is printed and nothing is posted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityLayout;
    }

    private void initView() {
        this.recycleViewLog = (TVRecycleGridViewLb) this.findViewById(ViewIds.logListView);
        ((BackgroundView) this.findViewById(ViewIds.backgroundView)).setDefaultBackground();
        this.simpleExoPlayerView = (PlayerView) this.findViewById(ViewIds.playerView);
        // Mode 3 is AspectRatioFrameLayout's fill mode, which stretches video to the view's size.
        this.simpleExoPlayerView.setResizeMode(3);
        this.simpleExoPlayerView.requestFocus();
        // The controller is off, so playback runs without user controls.
        this.simpleExoPlayerView.setUseController(false);
        ((BaseTextView) this.findViewById(ViewIds.titleText)).setFont(5);
        ((BaseView) this.findViewById(ViewIds.actionButton)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                findViewById(ViewIds.actionButton).setBackgroundResource(ResourceIds.focusedBackground);
                ((BaseTextView) findViewById(ViewIds.titleText)).setTextColor(getResources().getColor(ColorIds.focusedTextColor));
            }

            @Override
            public void onUnFocus() {
                findViewById(ViewIds.actionButton).setBackgroundResource(ResourceIds.unfocusedBackground);
                ((BaseTextView) findViewById(ViewIds.titleText)).setTextColor(getResources().getColor(ColorIds.unfocusedTextColor));
            }
        });
        ((TVBaseButton) this.findViewById(ViewIds.actionButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator stays up until the home config response arrives, whether
                // the request succeeds or fails.
                showLoading();
                ApiRequests.fetchHomeConfig(DeviceInfo2.currentActivity, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper data) {
                        hideLoading();
                        // A reload happens only on status 200 with a "data" object. Any other
                        // status shows the response as an error and keeps the current results
                        // screen.
                        if (statusCode == 200) {
                            if (data.has("data")) {
                                JsonWrapper responseData = data.getJson("data");
                                if (responseData.has("scenarios") && responseData.getJson("scenarios").isArray()) {
                                    // When "scenarios" is not an array, the old list is kept and
                                    // run again.
                                    checkObjectVector.clear();
                                    for (int i = 0; i < responseData.getJson("scenarios").arrayLength(); i++) {
                                        checkObjectVector.add(new CheckItem(0, responseData.getJson("scenarios").getJsonAt(i), 0));
                                    }
                                }
                                // The reset only happens when the adapter exists: currentObject
                                // and dataArray are cleared and the position goes back to -1, so
                                // the next advance starts again at index 0.
                                if (checkingAdapter != null) {
                                    checkingAdapter.updateItems(checkObjectVector);
                                    currentObject = null;
                                    dataArray = new JSONArray();
                                    currentPosition = -1;
                                    advanceOrShowResults();
                                }
                            }
                        } else {
                            PlaybackUtils.showErrorResponse(data);
                        }
                        PlaybackUtils.logDebug("fRequestDebugSource: " + data);
                    }
                });
            }
        });
    }

    /**
     * Ignores the media item and returns the same manager, which is what lets one session serve
     * every item.
     */
    private static com.google.android.exoplayer2.drm.DrmSessionManager keepDrmSession(com.google.android.exoplayer2.drm.DrmSessionManager drmSession, MediaItem mediaItem) {
        return drmSession;
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Prepares one scenario: marks it as playing, reads its settings into the fields and starts
     * the player.
     */
    private void loadScenario(CheckItem checkItem) {
        // The timer starts before any parsing or player setup, so initTimeMs includes player
        // creation and manifest loading as well as buffering.
        this.checkInitTime = System.currentTimeMillis();
        PlaybackUtils.logDebug("onPlayerStateChanged" + checkItem.data);
        this.fingerPrint = "";
        this.checkKick = "";
        this.userId = "";
        this.appId = "";
        this.merchantId = "";
        this.drmType = "";
        this.channelId = "";
        this.sessionId = "";
        this.expire = 0;
        this.url = "";
        this.pilotId = "";
        this.cdnBye = 0;
        this.timeCheck = 0;
        this.currentObject = checkItem;
        this.currentObject.status = 1;
        // The row is marked as playing and redrawn before any network work begins.
        this.checkObjectVector.set(this.currentPosition, this.currentObject);
        if (this.checkingAdapter != null) {
            this.checkingAdapter.updateItems(this.checkObjectVector);
        }
        if (this.recycleViewLog != null) {
            // Scrolls the list to the scenario that is now running.
            this.recycleViewLog.setCurrentPosition(this.currentPosition, true);
        }
        JsonWrapper scenario = this.currentObject.data;
        // A missing playTimeSecond gives 0, which means the scenario passes as soon as it is
        // ready.
        this.timeCheck = scenario.getInt("playTimeSecond", 0) * 1000;

        if (scenario.has("baseDrmInfo")) {
            JsonWrapper baseDrmInfo = scenario.getJson("baseDrmInfo");
            // These reads pass no default, so their result for a missing key depends on
            // JsonWrapper.getString.
            this.fingerPrint = baseDrmInfo.getString("fingerPrint");
            this.checkKick = baseDrmInfo.getString("checkKick");
            this.userId = baseDrmInfo.getString("userId");
            this.appId = baseDrmInfo.getString("appId");
            this.merchantId = baseDrmInfo.getString("merchantId");
        } else {
            this.fingerPrint = "";
            this.checkKick = "";
            this.userId = "";
            this.appId = "";
            this.merchantId = "";
        }

        this.cdnBye = scenario.has("isP2P") ? scenario.getInt("isP2P", 0) : 0;
        // Only the first sourceMode and its first source are used. When "sourceModes" is missing
        // or empty, url stays "" and preparePlayer records a failure.
        if (scenario.has("sourceModes")) {
            JsonWrapper sourceModes = scenario.getJson("sourceModes");
            if (sourceModes.isArray() && sourceModes.arrayLength() > 0) {
                JsonWrapper sourceMode = sourceModes.getJsonAt(0);
                if (sourceMode.has("drmInfo")) {
                    JsonWrapper drmInfo = sourceMode.getJson("drmInfo");
                    this.drmType = drmInfo.getString("drmType", "");
                    this.channelId = drmInfo.getString("channelId", "");
                    this.sessionId = drmInfo.getString("sessionId", "");
                    this.expire = drmInfo.getInt("expire", 0);
                } else {
                    this.drmType = "";
                    this.channelId = "";
                    this.sessionId = "";
                    this.expire = 0;
                }
                // pilotId keeps the "" set above when "spilot" is absent.
                if (sourceMode.has("spilot")) {
                    JsonWrapper spilot = sourceMode.getJson("spilot");
                    this.pilotId = spilot.getString("id", "");
                }
                if (sourceMode.has("sources")) {
                    JsonWrapper sources = sourceMode.getJson("sources");
                    if (sources.isArray() && sources.arrayLength() > 0) {
                        JsonWrapper source = sources.getJsonAt(0);
                        this.url = source.getString("url", "");
                    } else {
                        this.url = "";
                    }
                }
            }
        }
        // Saved before preparePlayer so that error records show the url this scenario was loaded
        // with.
        this.urlOld = this.url;
        this.preparePlayer();
    }

    private void preparePlayer() {
        // Releases any previous player first, so only one player exists at a time.
        this.releasePlayer();
        // With an empty url no player is created. The scenario is recorded as failed and the run
        // moves on.
        if (this.url.length() > 0) {
            // A new Handler on the calling thread, created for each prepare.
            this.mainHandler = new Handler();
            CookieHandler currentHandler = CookieHandler.getDefault();
            // The default is set only when it differs, so a cookie manager already installed stays
            // in place.
            if (currentHandler != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
            // Must be assigned before buildMediaSource, which reads this field for most stream
            // types.
            this.mediaDataSourceFactory = this.createDataSourceFactory(true);
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager = null;
            AdaptiveTrackSelection.Factory trackSelectionConfig = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(this.getApplicationContext(), trackSelectionConfig);
            // On legacy versions the selector removes bitrate and frame-rate caps and limits video
            // to 2000x1200. It may still exceed that limit, or what the renderer supports, when
            // nothing else can play.
            if (PlaybackUtils.isLegacyVersion()) {
                DefaultTrackSelector.ParametersBuilder trackSelectorBuilder = new DefaultTrackSelector.ParametersBuilder();
                trackSelectorBuilder.setPreferredAudioLanguage(null);
                trackSelectorBuilder.setSelectUndeterminedTextLanguage(false);
                trackSelectorBuilder.setMaxVideoBitrate(Integer.MAX_VALUE);
                trackSelectorBuilder.setMaxVideoFrameRate(Integer.MAX_VALUE);
                trackSelectorBuilder.setMinVideoBitrate(0);
                trackSelectorBuilder.setForceLowestBitrate(false);
                trackSelectorBuilder.setMaxVideoSize(2000, 1200);
                trackSelectorBuilder.setExceedVideoConstraintsIfNecessary(true);
                trackSelectorBuilder.setExceedRendererCapabilitiesIfNecessary(true);
                trackSelectorBuilder.setViewportSize(Integer.MAX_VALUE, Integer.MAX_VALUE, true);
                this.trackSelector.setParameters(trackSelectorBuilder.build());
            }
            this.trackSelectionHelper = new PlayerConfig(this.trackSelector, trackSelectionConfig);
            this.eventLogger = new EventLogger(this.trackSelector);
            PlaybackUtils.logDebug("SigmaHelperinstance: " + this.drmType);
            // Known DRM types are multidrm, drmtoday and sigma. Any other non-empty value falls
            // through with no DRM session manager.
            if (this.drmType.length() > 0) {
                switch (this.drmType) {
                    case "multidrm": {
                        // multidrm gives the kick id to the shared PlaylistDenialChecker, with a
                        // denial listener that does nothing.
                        PlaylistDenialChecker.setKickId(this.checkKick);
                        PlaylistDenialChecker.getInstance().setDenialListener(new PlaylistDenialChecker.DenialListener() {
                            @Override
                            public void onEvent(String mpdUrl) {

                            }
                        });
                        // Releasing again is a no-op, because the player was already released at
                        // the top of this method.
                        this.releasePlayer();
                        boolean isDrmSupported = false;
                        // Widevine is tried first. The first manager created ends the loop, and an
                        // UnsupportedDrmException moves on to the next type.
                        String[] drmTypes = new String[]{"widevine", "playready"};
                        int drmCount = drmTypes.length;

                        // The loop stops at the first type whose manager is created. For example,
                        // if Widevine throws UnsupportedDrmException, PlayReady is tried next with
                        // its own license URL.
                        for (int index = 0; index < drmCount; ++index) {
                            String drmType = drmTypes[index];
                            Throwable error;
                            if (drmType.equals("playready")) {
                                try {
                                    drmSessionManager = this.createDrmSessionManager(this.drmPlayReadyLicenseUrl, this.userId, this.sessionId, this.merchantId, this.appId);
                                    isDrmSupported = true;
                                    PlaybackUtils.logDebug("UnsupportedDrmException: true -- " + drmSessionManager);
                                    break;
                                } catch (UnsupportedDrmException exception) {
                                    error = exception;
                                    PlaybackUtils.logDebug("UnsupportedDrmException: " + error.getMessage());
                                    error.printStackTrace();
                                    continue;
                                }
                            }
                            if (drmType.equals("widevine")) {
                                try {
                                    drmSessionManager = this.createDrmSessionManager(this.drmWidevineLicenseUrl, this.userId, this.sessionId, this.merchantId, this.appId);
                                    isDrmSupported = true;
                                    PlaybackUtils.logDebug("UnsupportedDrmException: true");
                                    break;
                                } catch (UnsupportedDrmException exception) {
                                    error = exception;
                                    PlaybackUtils.logDebug("UnsupportedDrmException: " + error.getMessage());
                                    error.printStackTrace();
                                }
                            }
                        }

                        // When neither type works, only a toast is shown. The player is still
                        // built, with drmSessionManager null, so buildMediaSource falls back to
                        // the default provider.
                        if (!isDrmSupported) {
                            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.unsupportedDrm));
                        }
                        break;
                    }
                    case "drmtoday":
                        // drmtoday needs both userId and sessionId. merchantId and appId are
                        // passed on without being checked.
                        this.releasePlayer();
                        // Without userId and sessionId the method returns after releasing the
                        // player, recording the scenario as failed and moving on.
                        if (this.userId == null || this.userId.length() <= 0 || this.sessionId == null || this.sessionId.length() <= 0) {
                            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.missingDrmInfo));
                            new PlayerListener().onPlayerError(new PlaybackException(AppUtils.getStringRes(StringIds.missingDrmInfo), null, PlaybackException.ERROR_CODE_UNSPECIFIED));
                            return;
                        }
                        // The drmtoday manager comes from DrmConfig rather than
                        // createDrmSessionManager, and for DASH it is the only setting applied.
                        drmSessionManager = DrmConfig.createDrmTodaySession(this.userId, this.sessionId, this.merchantId, this.appId);
                        break;
                    // sigma configures the shared SigmaHelper and the denial checker.
                    // drmSessionManager stays null, so the media source uses ExoPlayer's default
                    // DRM provider.
                    case "sigma":
                        SigmaHelper.instance().configure(this.merchantId, this.appId, this.userId, this.sessionId);
                        SigmaHelper.instance().setAdapter(new IdSource() {
                            @Override
                            public String getId() {
                                return "";
                            }
                        });

                        PlaylistDenialChecker.setKickId(this.checkKick);
                        PlaylistDenialChecker.getInstance().setDenialListener(new PlaylistDenialChecker.DenialListener() {
                            @Override
                            public void onEvent(String mpdUrl) {

                            }
                        });
                }
                if (!DeviceInfo2.isEmulator() && this.pilotId.length() > 0 && AppUtils.getPrefString("KEY_PILOT", "").length() > 0) {
                }
            }
            // With MODE_ON, extension renderers are included after the built-in ones.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            this.loadControl = new DefaultLoadControl();
            ExoPlayer.Builder players = new ExoPlayer.Builder(this, renderersFactory);
            players.setTrackSelector(this.trackSelector);
            players.setLoadControl(this.loadControl);
            this.player = players.build();
            // A new listener is attached to each player, so callbacks always refer to the current
            // scenario through the shared fields.
            this.player.addListener(new PlayerListener());
            this.simpleExoPlayerView.setPlayer(this.player);
            Uri uri = Uri.parse(this.url);
            MediaSource mediaSource = this.buildMediaSource(uri, this.mediaExtension, drmSessionManager);
            // The older prepare overload is used with resetPosition and resetState both false.
            this.player.prepare(mediaSource, false, false);
            // Autoplay is required, because the ready-state callback acts only when playWhenReady
            // is true.
            this.player.setPlayWhenReady(true);
            // The loading view covers the player until onPlayerStateChanged hides it at ready.
            this.findViewById(ViewIds.loadingView).setVisibility(View.VISIBLE);
            this.findViewById(ViewIds.loadingView).bringToFront();
        } else {
            // The loading view is shown before the failure is recorded. The next scenario's
            // prepare or ready state then decides whether it stays.
            this.findViewById(ViewIds.loadingView).setVisibility(View.VISIBLE);
            this.findViewById(ViewIds.loadingView).bringToFront();
            new PlayerListener().onPlayerError(new PlaybackException("Missing source url", null, PlaybackException.ERROR_CODE_UNSPECIFIED));
        }
    }

    /**
     * Throws UnsupportedDrmException when the DRM scheme cannot be used. The multidrm loop catches it and tries the
     * next type.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager createDrmSessionManager(String drmUrl, String userId, String sessionId, String merchantId, String appId) throws UnsupportedDrmException {
        // Passes straight through to DrmConfig.createLicenseSession with the given license URL and
        // ids.
        return DrmConfig.createLicenseSession(drmUrl, userId, sessionId, merchantId, appId);
    }

    /**
     * Sends an HLS playlist line to the shared PlaylistDenialChecker with the playlist's media
     * sequence and key URI.
     */
    private void reportPlaylistInfo(String header, HlsPlaylistParser.PlaylistInfo playlistInfo) {
        PlaylistDenialChecker.getInstance().parseLine(header, playlistInfo.mediaSequence, playlistInfo.encryptionKeyUri);
    }

    private void releaseExtras() {

    }

    /**
     * Releases the held MediaDrm at most once, because the field is cleared straight after.
     */
    private void releaseMediaDrm() {
        if (this.mediaDrm != null) {
            mediaDrm.release();
            this.mediaDrm = null;
        }
    }

    /**
     * Cancels the pending pass first, so a stopped activity never marks a scenario as passed while
     * nothing is playing, and then frees the player.
     */
    @Override
    protected void onStop() {
        PlaybackUtils.getHandler().removeCallbacks(runnableChecking);
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A scenario interrupted by the stop is played again from its start.
        if (this.currentObject != null && this.currentObject.status == 1) {
            this.loadScenario(this.currentObject);
        }
    }

    /**
     * Can be called repeatedly. With no player, only the DRM and extra cleanup runs.
     */
    public void releasePlayer() {
        if (this.player != null) {
            // Playback is paused and stopped before release so that no further state callbacks
            // reach PlayerListener.
            this.player.setPlayWhenReady(false);
            this.player.stop();
            this.player.release();
            // Clearing the player and its helpers lets the next preparePlayer start from nothing,
            // and lets the null check above skip a second release.
            this.player = null;
            this.trackSelector = null;
            this.trackSelectionHelper = null;
            this.eventLogger = null;
        }

        // Runs even when no player existed, so a MediaDrm held on its own is still released.
        this.releaseMediaDrm();
        this.releaseExtras();
    }
}

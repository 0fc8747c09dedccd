/*
 * Builds one ExoPlayer for a PlayerView and drives it from the extras of an Intent. attach must
 * run first: it stores the view and listener, creates the bandwidth-metered data source factory
 * and installs a process-wide cookie manager. startPlayback then creates the player on its first
 * call only, wires track selection and listeners, and prepares a media source whose kind is
 * inferred from the url extra, honouring any resume position. savedVolume lets mute and unmute
 * round-trip, and rebindPlayer reattaches the view and resumes audible playback.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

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
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.altevel.obsfucated.player.EventLogger;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PlayerConfig;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.StringIds;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.altevel.player.HlsMediaSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.UUID;

/**
 * 初始化播放器
 *
 */
public class PlayerManager {
    /**
     * Static, so every PlayerManager shares one cookie store; ACCEPT_ORIGINAL_SERVER keeps only
     * cookies whose domain matches the server that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private PlayerView playerView;
    private ExoPlayer player;

    private Intent intent;

    public abstract static class PlaybackObserver {
    }

    /**
     * Together with resumePosition this marks a pending resume; C.INDEX_UNSET means none. It is
     * set from the continueSecond extra, used by the next prepare in startPlayback and cleared
     * right after.
     */
    private int resumeWindow;
    private long resumePosition;

    private MovieControl callback;

    /**
     * Created in attach with PlayerActivity.BANDWIDTH_METER, and used for the DASH, HLS and
     * progressive sources; startPlayback fails if attach has not run.
     */
    private DataSource.Factory mediaSourceFactory;
    private DefaultTrackSelector trackSelector;
    private PlayerConfig mediaLogger;

    private Handler handler;
    Player.Listener playerListener;

    private EventLogger analyticsListener;
    /**
     * Volume that unmuting restores; starts at full volume, 1.0.
     */
    private float savedVolume = 1.0f;

    @Nullable
    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager = null;

    /**
     * Set true by attach and applied once, when startPlayback first builds the player.
     */
    private boolean playWhenReady;
    private boolean loading;

    //构建数据源工厂。用来构建播放的数据源的。
    private DataSource.Factory buildBandwidthFactory(boolean bandwidthMeter) {
        // true attaches the shared PlayerActivity.BANDWIDTH_METER so transfers feed bandwidth
        // estimates; false builds a factory with no meter.
        return buildDataSourceFactory(bandwidthMeter ? PlayerActivity.BANDWIDTH_METER : null);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String extension) {
        // Without an extension the type comes from the URI path, so a path ending in .m3u8 gives
        // CONTENT_TYPE_HLS and .mpd gives CONTENT_TYPE_DASH; with extension "mp4" the string
        // ".mp4" is inferred instead and gives CONTENT_TYPE_OTHER.
        @C.ContentType int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri) :
                Util.inferContentType("." + extension);
        switch (type) {
            case C.CONTENT_TYPE_SS:
                // The argument is the minimum retry count for failed loads, so each Smooth
                // Streaming chunk or manifest load is retried at least three times before the
                // error surfaces.
                DefaultLoadErrorHandlingPolicy retryPolicy = new DefaultLoadErrorHandlingPolicy(3); //错误重试策略
                // Unlike the other types, this builds a fresh factory without the bandwidth meter
                // rather than using mediaSourceFactory.
                return new SsMediaSource.Factory(buildBandwidthFactory(false))
                        .setLoadErrorHandlingPolicy(retryPolicy)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(mediaSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_HLS:
                HlsMediaSource hlsMediaSource =  new HlsMediaSource.Factory(mediaSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                // DeviceInfo2.currentActivity must be non-null here; only the application context
                // is handed on, not the activity itself.
                hlsMediaSource.setContext(DeviceInfo2.currentActivity.getApplicationContext());
                return hlsMediaSource;
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                // Any inferred type without a case above lands here, so startPlayback throws
                // before prepare is called.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private void resetPosition() {
        // These sentinels make startPlayback see no resume position, so prepare resets to the
        // default start.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param bandwidthMeter Used to measure bandwidth. May be null.
     * @return A new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves local schemes such as file and content itself and sends
        // http and https to the HTTP factory; the meter, when given, is also its transfer
        // listener. DeviceInfo2.currentActivity supplies the context.
        DefaultDataSourceFactory cachingDataSourceFactory = new DefaultDataSourceFactory(DeviceInfo2.currentActivity,
                bandwidthMeter,buildHttpDataSourceFactory(bandwidthMeter));
        return cachingDataSourceFactory;
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param bandwidthMeter Not used by this method. May be null.
     * @return A new HttpDataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Connect and read each time out after 30000 ms, i.e. 30 seconds, and redirects may switch
        // between http and https; the user agent combines the app name resource with the app and
        // platform details.
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(DeviceInfo2.currentActivity,
                        AppUtils.getStringRes(StringIds.appName)))
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(30000)
                .setAllowCrossProtocolRedirects(true);
        return dataSourceFactory;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * 启动加载  播放地址 等
     * @param intent 需要加载的内容
     */
    public void startPlayback(Intent  intent) {
        // Stays true for the length of this call and is set back to false only once prepare has
        // been issued.
        this.loading = true;
        this.intent = intent;
        // The player, track selector and listeners are built on the first call only; later calls
        // reuse them and only prepare a new media source.
        if (player == null) {

            AdaptiveTrackSelection.Factory selection = new AdaptiveTrackSelection.Factory();
            // The adaptive factory lets the selector switch between video qualities as the
            // bandwidth estimate changes.
            trackSelector = new DefaultTrackSelector(DeviceInfo2.currentActivity.getApplicationContext(),selection);
            // mediaLogger and analyticsListener are both bound to this same trackSelector, so they
            // observe the selections the player actually makes.
            mediaLogger = new PlayerConfig(trackSelector, selection);
            analyticsListener = new EventLogger(trackSelector);

            if (intent.hasExtra("drm_scheme_uuid")) {
                String drmSchemeUuid = intent.getStringExtra("drm_scheme_uuid") ;
                UUID drmUuid = UUID.fromString(drmSchemeUuid);

            }

            boolean preferExtensionDecoders = intent.getBooleanExtra("prefer_extension_decoders", false);
            // The prefer_extension_decoders extra picks PREFER, which tries extension decoders
            // ahead of platform ones; otherwise ON uses them only as a fallback.
            int extensionRendererMode =
                     preferExtensionDecoders
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(DeviceInfo2.currentActivity).setExtensionRendererMode(extensionRendererMode);


            DefaultLoadControl  loadControl = new DefaultLoadControl();

            // The builder takes the renderers factory, track selector and a default load control
            // before build; none of them can be swapped for this player later.
            ExoPlayer.Builder playbuilder = new ExoPlayer.Builder(DeviceInfo2.currentActivity);
            playbuilder.setRenderersFactory(renderersFactory);
            playbuilder.setTrackSelector(trackSelector);
            playbuilder.setLoadControl(loadControl);

            player = playbuilder.build();

            //如果设置了续播
            if(intent.getIntExtra("continueSecond", 0) > 0){
                // For continueSecond 90 this seeks to 90000 ms and also stores window 0 and
                // position 90000L, so the prepare below keeps that position instead of resetting
                // it.
                player.seekTo( intent.getIntExtra("continueSecond", 0) * 1000);
                resumeWindow = 0;
                resumePosition = intent.getIntExtra("continueSecond", 0) * 1000L;
            }

            // playerListener is non-null after attach, because a default no-op listener is built
            // there when none is given.
            player.addListener(playerListener);
            player.addListener(analyticsListener);
            // The EventLogger is registered both as a Player.Listener and as an AnalyticsListener.
            player.addAnalyticsListener(analyticsListener);

            // Needs playerView from attach; binding before prepare lets the view attach its
            // surface to the new player.
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
        }


        String action = intent.getAction();

        // The intent must carry a url extra; its text is parsed as a Uri.
        Uri uri = Uri.parse(intent.getStringExtra("url"));
        String extension = "";
        // The extension is always empty here, so the content type comes from the URI alone.
        MediaSource mediaSource = buildMediaSource(uri, extension);
        // With a resume pending, the seek comes first and prepare is told not to reset the
        // position; otherwise prepare resets both position and window to the default start.
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        // 准备
        player.prepare(mediaSource, !haveResumePosition, false);
        // Clearing after prepare means a later startPlayback on the same player starts new media
        // from the beginning, unless continueSecond set a position again in the creation branch.
        resetPosition();


        loading = false;
    }


    public  void attach(PlayerView playerView, MovieControl callback, Player.Listener playerListener ){
        // Resetting here ensures the first startPlayback sees no leftover resume position unless
        // continueSecond supplies one.
        playWhenReady = true;
        resetPosition();
        // Must run before startPlayback, which uses this factory for every type but Smooth
        // Streaming.
        mediaSourceFactory = buildBandwidthFactory(true);
        handler = new Handler();

        // Installing the static cookieManager as the JVM-wide default lets HttpURLConnection-based
        // loads keep cookies between requests; the check avoids resetting it when it is already
        // installed.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        this.callback = callback;
        this.playerListener = playerListener;
        // When no listener is given, a listener that does nothing of its own is made, since each
        // callback either defers to the interface default or is empty, so startPlayback can always
        // register one.
        if(playerListener == null){
            this.playerListener =new Player.Listener() {
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    Player.Listener.super.onIsLoadingChanged(isLoading);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.Listener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
                    Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                }

                @Override
                public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Player.Listener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
                    Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
                }

                @Override
                public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
                    Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                @Override
                public void onCues(List cues) {
                    Player.Listener.super.onCues(cues);
                }

                @Override
                public void onCues(CueGroup cueGroup) {
                    Player.Listener.super.onCues(cueGroup);
                }

                @Override
                public void onMetadata(Metadata metadata) {
                    Player.Listener.super.onMetadata(metadata);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
                }

                @Override
                public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
                }

                @Override
                public void onVolumeChanged(float volume) {
                    Player.Listener.super.onVolumeChanged(volume);
                }

                @Override
                public void onAudioSessionIdChanged(int audioSessionId) {
                    Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
                }

                @Override
                public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                    Player.Listener.super.onAudioAttributesChanged(audioAttributes);
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                    Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                    Player.Listener.super.onDeviceInfoChanged(deviceInfo);
                }

                @Override
                public void onDeviceVolumeChanged(int volume, boolean muted) {
                    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Player.Listener.super.onSurfaceSizeChanged(width, height);
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    Player.Listener.super.onVideoSizeChanged(videoSize);
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                    Player.Listener.super.onAvailableCommandsChanged(availableCommands);
                }

                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                }

                @Override
                public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
                    Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady,int playbackState) {
                }
            } ;

        }

        // Taking focus and hiding the built-in controller leaves playback control to the caller.
        this.playerView = playerView;
        this.playerView.requestFocus();
        this.playerView.setUseController(false);

    }

    /**
     * 是否需要静音
     */
    public void setMuted(boolean muted) {
        // player must exist, so this needs startPlayback first. Muting remembers the current
        // volume and unmuting restores it. Muting while already silent keeps the remembered volume.
        if (muted) {
            if (player.getVolume() > 0f) {
                savedVolume = player.getVolume();
            }
            player.setVolume(0f);
        } else {
            // Restores savedVolume, which setVolume may have changed while muted: after
            // setMuted(true) and then setVolume(0.3f), unmuting plays at 0.3.
            player.setVolume(savedVolume);
        }
    }

    /**
     * 设置音量
     */
    public void setVolume(float volume) {
        // Only records the level; the player's volume changes on the next unmute, either through
        // setMuted(false) or through rebindPlayer.
        savedVolume = volume;
    }

    /**
     * Needs startPlayback and attach first, because both player and playerView are dereferenced.
     */
    public void rebindPlayer() {
        player.setPlayWhenReady(true);
        // Setting null and then the player again detaches the view and attaches it afresh, so it
        // picks up the player's current output.
        playerView.setPlayer(null);
        playerView.setPlayer(player);
        // Ends unmuted at savedVolume, whatever the previous mute state.
        setMuted(false);

    }

}

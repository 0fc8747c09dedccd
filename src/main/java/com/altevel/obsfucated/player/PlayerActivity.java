package com.altevel.obsfucated.player;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.util.Util;
import com.talribex.application.TVApplication;
import com.talribex.tv.custom.view.ChannelController;
import com.talribex.tv.custom.view.ChooseChannelIndex;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player2.PlayControl;
import com.altevel.obsfucated.popup.AdsPopup;
import com.altevel.obsfucated.popup.PopupChannelList;
import com.altevel.obsfucated.popup.ProgramGuideView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Collections;

/**
 * The player (code 9): plays the intent's "url" with ExoPlayer under the PlayControl controller,
 * a live channel (type 1) or a VOD or programme (other types). Requests carry the multi-screen
 * token (jwtToken) through TicketInterceptor; an adTagUrl puts the IMA ads loader in front of the
 * content, its ads shown with the AdsPopup skip prompt. A live channel's source is asked for again
 * at endToken (then every requestInterval seconds): a refusal ends playback with the server's
 * message. What plays now (type, id, node refs, parent) is kept for the popups that target it.
 * A live channel shows its number and name; the remote's numbers, channel up and down change the
 * channel, Select (with the controller hidden) opens the channel list, and the controller's menu
 * button the guide of every channel's programme now.
 */
public abstract class PlayerActivity extends QuickMenuActivity {
    public static final DefaultBandwidthMeter BANDWIDTH_METER =
            new DefaultBandwidthMeter.Builder(DeviceInfo2.currentActivity.getApplicationContext()).build();
    /** Whether the playing channel carries interactive data. */
    public static boolean haveInteractive = false;
    private static String from = "";
    private static int mediaType = -1;
    private static String playingId = "";
    private static String nodeId = "";
    private static String parentId = "";
    /** When the live source is next asked for again (ms); 0 asks at the next position update. */
    private static long revalidateAt = Long.MAX_VALUE;
    private static PlayerActivity current;

    ExoPlayer player;
    private PlayerView playerView;
    private int askedNumber = -1;
    PlayControl playControl;
    private ImaAdsLoader adsLoader;
    private boolean revalidating = false;
    private boolean resumeOnReturn = false;
    private ChannelController channelController;
    private ChooseChannelIndex chooseChannelIndex;
    /** Keeps the ad skip prompt and the controller in step with the ads. */
    final PopupAdsController popupAdsController = new PopupAdsController();
    private final AdEventHandler adEventHandler = new AdEventHandler(this);

    /** Where playback was asked from (home, list, voice, event...). */
    public static void setFrom(String value) {
        from = value;
    }

    public static String getFrom() {
        return from;
    }

    public static int getMediaType() {
        return mediaType;
    }

    public static String getID() {
        return playingId;
    }

    public static String getNodeId() {
        return nodeId;
    }

    public static String getParentId() {
        return parentId;
    }

    /** After a sign-in the playing channel's source is asked for again at once, under the new account. */
    public static void resetRevalidateData() {
        revalidateAt = 0;
    }

    public static boolean playControlIsShowing() {
        return current != null && current.playControl != null && current.playControl.isControllerShown();
    }

    /** The request with the multi-screen token as its bearer authorization (none when empty). */
    public static DataSpec wrapDataSource(String token, DataSpec request) {
        if (token == null || token.isEmpty()) {
            return request;
        }
        return request.withAdditionalHeaders(Collections.singletonMap("Authorization", "Bearer " + token));
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityPlayer;
    }

    @Override
    protected void onCreated() {
        current = this;
        mediaType = getIntent().getIntExtra("type", 2);
        // Channel launches name the channel under "channelId", the others under "id".
        playingId = getIntent().hasExtra("id") ? extra("id") : extra("channelId");
        parentId = extra("parentId");
        nodeId = getIntent().hasExtra("nodeRefs") ? extra("nodeRefs") : extra("nodeRef");
        haveInteractive = getIntent().hasExtra("interactiveData");
        revalidateAt = getIntent().getLongExtra("endToken", Long.MAX_VALUE);
        player = new ExoPlayer.Builder(this)
                .setBandwidthMeter(BANDWIDTH_METER)
                .setTrackSelector(new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory()))
                .build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && mediaType != 1 && playControl != null) {
                    playControl.onVodEnded();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                PlaybackUtils.logDebug("PlayerActivity error: " + error.getErrorCodeName());
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.playbackError));
            }
        });
        playerView = findViewById(ViewIds.playerView);
        playerView.setUseController(false);
        playerView.setPlayer(player);
        playControl = createControl(findViewById(ViewIds.playerControl));
        playControl.setUrlListener((url, isLive) -> play(url, 0));
        playControl.setResetListener(() -> player.setPlayWhenReady(true));
        playControl.setEpisodes(getIntent().getStringExtra("chapter"));
        String relate = getIntent().getStringExtra("relate");
        if (relate != null && !relate.isEmpty()) {
            playControl.setRelateData(relate, mediaType);
        }
        playControl.setSkipIntroStart(getIntent().getIntExtra("introFrom", 0) * 1000);
        playControl.setSkipIntroEnd(getIntent().getIntExtra("introTo", 0) * 1000);
        playControl.setOutroOffset(getIntent().getIntExtra("outro", 0) * 1000);
        if (mediaType == 1) {
            playControl.setLiveUrl(extra("url"));
            startTimeShift();
        } else {
            playControl.setVodUrl(extra("url"));
        }
        play(extra("url"), getIntent().getIntExtra("continueSecond", 0) * 1000L);
        playControl.scheduleRefresh();
        playControl.showController(true);
        if (mediaType == 1) {
            startLiveParts();
        }
    }

    /** The live channel's number and name (for 5 s), the number entry, the channel list and the guide. */
    private void startLiveParts() {
        channelController = findViewById(ViewIds.channelController);
        chooseChannelIndex = findViewById(ViewIds.chooseChannelIndex);
        popupChannel = PopupChannelList.getInstance();
        ProgramGuideView guide = ProgramGuideView.create(this, getLayoutInflater());
        guide.setChannelId(playingId);
        playControl.setPlayerCallback(guide);
        ChannelStore.getInstance().requestChannels(this, (ok, code, client, body) -> {
            if (channelController != null) {
                channelController.showChannel(playingId, ChannelStore.getInstance().getPressedIndex(playingId), extra("name"));
                channelController.show();
                PlaybackUtils.getHandler().postDelayed(channelController::hide, 5000);
            }
        });
    }

    /** A digit typed on the remote goes to the channel number. */
    @Override
    public boolean onTextDown(String text) {
        return chooseChannelIndex != null && chooseChannelIndex.handleInput(text);
    }

    /** The channel whose number is the one last asked for (at first this one's) plus step, so a refused channel is passed. */
    private void switchChannel(int step) {
        setFrom("upDown");
        askedNumber = (askedNumber < 0 ? ChannelStore.getInstance().getPressedIndex(playingId) : askedNumber) + step;
        PlaybackUtils.fetchStream(askedNumber, (ok, code, client, body) -> {
            if (code == 404) {
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.channelNotFound));
            }
        });
    }

    private PlayControl createControl(View root) {
        if (mediaType == 1) {
            // a channel's schedule is asked for by its id
            String context = extra("contextString").isEmpty() ? playingId : extra("contextString");
            return new PlayControl(player, root, playingId, extra("categoryId"), extra("name"), mediaType, context,
                    extra("chapter"), extra("episodeId"), extra("programSub"), false, extra("categories"), extra("mainCategory"));
        }
        String nodes = extra("nodeRefs");
        return new PlayControl(player, root, playingId, extra("categoryId"), extra("episodeName"), extra("name"),
                extra("contextString"), getIntent().getIntExtra("episodeNumber", 0), mediaType, false,
                nodes.isEmpty() ? null : new JsonWrapper("{\"nodeIds\":" + nodes + "}"));
    }

    /**
     * A channel whose source has a start-over block (queryKeyName, startDuration, minSeconds and
     * maxDuration, put by ChannelPlayRunnable) can be watched behind live: the controller reloads
     * the URL with ?queryKeyName=seconds, or goes back to live for a shift of minSeconds or less.
     */
    private void startTimeShift() {
        String key = extra("queryKeyName");
        int start = getIntent().getIntExtra("startDuration", -1);
        if (key.isEmpty() || start <= 0) {
            return;
        }
        int max = getIntent().getIntExtra("maxDuration", -1);
        // The shifted stream is the channel's URL with the parameter; no launcher sends a DVR
        // type, so the shift goes as seconds (type 0).
        playControl.setVodUrl(extra("url"));
        playControl.setLiveInfo(key, start, extra("startOverDrmInfo"), getIntent().getIntExtra("minSeconds", 40),
                max > 0 ? max : start, 0);
        playControl.setTimeShift(true);
    }

    /** Plays a URL from the given position (ms; 0 for the start or the live edge). */
    void play(String url, long positionMs) {
        DataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, AppUtils.getStringRes(StringIds.appName)))
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(30000)
                .setAllowCrossProtocolRedirects(true);
        DataSource.Factory upstream = new DefaultDataSource.Factory(this, http).setTransferListener(BANDWIDTH_METER);
        DataSource.Factory withToken = new ResolvingDataSource.Factory(upstream, new TicketInterceptor(extra("jwtToken")));
        DefaultMediaSourceFactory sources = new DefaultMediaSourceFactory(withToken);
        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
        String adTag = extra("adTagUrl");
        if (!adTag.isEmpty()) {
            if (adsLoader == null) {
                adsLoader = new ImaAdsLoader.Builder(this).setAdEventListener(adEventHandler).build();
            }
            adsLoader.setPlayer(player);
            sources.setLocalAdInsertionComponents(adsConfig -> adsLoader, playerView);
            item.setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(adTag)).build());
        }
        player.setMediaSource(sources.createMediaSource(item.build()), positionMs);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Called by the controller every second while it runs: the live source's revalidation. */
    public void onUpdatePosition() {
        if (mediaType != 1 || revalidating || System.currentTimeMillis() < revalidateAt) {
            return;
        }
        revalidating = true;
        ApiRequests.submitSourceUpdate(this, playingId, AppUtils.getSelectedQuality(), extra("sourceId"), (ok, code, client, body) -> {
            revalidating = false;
            if (code == 200 && PlaybackUtils.isSuccessResponse(body)) {
                JsonWrapper data = body.getJson("data");
                revalidateAt = System.currentTimeMillis() + (data != null ? data.getInt("requestInterval", 10) : 10) * 1000L;
            } else {
                PlaybackUtils.showErrorResponse(body);
                doFinish();
            }
        }, () -> PlaybackUtils.logDebug("revalidate " + playingId));
    }

    /**
     * Shows the skip prompt of an ad again after skipTime seconds while that ad still plays, so a
     * viewer who closed it can skip later.
     */
    public void scheduleAdPopup(final AdEvent event) {
        final int skip = getIntent().getIntExtra("skipTime", 0);
        PlaybackUtils.getHandler().postDelayed(() -> {
            if (player != null && player.isPlayingAd()) {
                popupAdsController.show(new AdsPopup(this, skip, 0), new AdEventTask(adEventHandler, event));
            }
        }, Math.max(skip, 1) * 1000L);
    }

    public void onShowPopup() {
        if (playControl != null) {
            playControl.stopAutoHide();
        }
    }

    public void onHidePopup() {
        if (playControl != null && playControl.isControllerShown()) {
            playControl.hideAfterDelay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (super.onKeyDown(keyCode)) {
            return true;
        }
        if (playControl == null) {
            return false;
        }
        if (chooseChannelIndex != null) {
            if (chooseChannelIndex.handleKey(keyCode)) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                switchChannel(keyCode == KeyEvent.KEYCODE_CHANNEL_UP ? 1 : -1);
                return true;
            }
            if (FocusLayout.isSelectKey(keyCode) && !playControl.isControllerShown()) {
                popupChannel.doShow();
                popupChannel.requestFocusInTree();
                return true;
            }
        }
        if (FocusLayout.isBackKey(keyCode)) {
            if (!playControl.onBackPressed()) {
                doFinish();
            }
            return true;
        }
        if (playControl.onKeyDown(keyCode)) {
            return true;
        }
        if (!playControl.isControllerShown()) {
            // the controller's own ways in: a channel's (its time-shift bar when it has one), a title's
            if (mediaType == 1) {
                playControl.showStartOver();
            } else {
                playControl.showVodController();
            }
            return true;
        }
        playControl.hideAfterDelay();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && isFinishing()) {
            releasePlayer();
        } else if (player != null) {
            resumeOnReturn = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && resumeOnReturn) {
            resumeOnReturn = false;
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        if (current == this) {
            current = null;
            mediaType = -1;
            playingId = "";
        }
        super.onDestroy();
    }

    /** Stops playback and lets go of the player, the controller and the ads loader. */
    public void releasePlayer() {
        if (playControl != null) {
            playControl.removeTrackingTasks();
            playControl.destroy();
            playControl = null;
        }
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    public void doFinish() {
        doFinish(true);
    }

    /**
     * Ends the player. With leaveApp, a player opened from outside the program closes every
     * screen (as the detail screen does); false only ends this one.
     */
    public void doFinish(boolean leaveApp) {
        releasePlayer();
        finish();
        TVApplication app = (TVApplication) getApplication();
        if (leaveApp && app.isFromOutApp()) {
            app.destroyAllActivity();
            app.setFromOutApp(false);
        }
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : "";
    }

    /** The ad skip prompt: one at a time; the controller stays hidden while an ad plays. */
    final class PopupAdsController {
        private AdsPopup popup;

        void show(AdsPopup next, AdsPopup.AdsListener onClosed) {
            if (popup != null && popup.isAdsShowing()) {
                return;
            }
            popup = next;
            popup.setAdsControllerListener(onClosed);
            popup.doShow();
            refresh();
        }

        /** Hides the controller during an ad; after the ads, drops the prompt. */
        void refresh() {
            if (player != null && player.isPlayingAd()) {
                if (playControl != null) {
                    playControl.updateCloseController();
                }
            } else if (popup != null) {
                popup.hide();
                popup = null;
            }
        }
    }
}

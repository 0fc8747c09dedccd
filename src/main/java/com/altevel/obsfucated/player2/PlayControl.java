/*
 * Drives the on-screen playback controller for an ExoPlayer. It serves live channels with
 * time-shift (play type 1, reported as "live"), episodic VOD (type 2, "vod") and programme
 * playback (types 1001 and 4, "programme"). One constructor prepares VOD or programme playback and
 * the other prepares a live channel; both bind the views, wire the listeners through initControls
 * and start a chain of analytics posts. While it runs, refreshProgress reposts itself about once a
 * second. Each pass reads the player position, updates the bar and time labels, and decides when
 * the skip-intro, skip-outro and auto-next panels appear. Those panels move playState and the
 * Integer tags kept on playButton, skipIntroButton and skipOutroButton, which the key, back and
 * click handlers read to choose what to do. Server lookups for episodes, sources and related
 * videos go through ApiRequests callbacks, and static fields carry resume positions across
 * instances.
 */
package com.altevel.obsfucated.player2;

import android.app.Activity;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.talribex.sctv.tv.popup.SchedulePopup;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.NewCateList;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.talribex.tv.custom.view.TVProgressBar;
import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.MovieDetailActivity;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.popup.ProgramGuideView;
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

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * player, rootView, handler, hideDelayMs and clickListener are inherited from MovieControl. Both
 * constructors assign player and rootView before bindViews or any task reads them.
 */
public class PlayControl extends MovieControl {
    /**
     * Resume cache shared by every instance. saveResume fills it in destroy with the position in
     * rounded seconds. resetState clears it back to -1, -1 and "" when a new instance is
     * constructed.
     */
    public static int lastPosition = -1;
    public static int lastEpisodeNumber = -1;
    public static String lastVodId = "";
    /**
     * Holds at most one record per id, because updateProgressRecord overwrites a matching entry in
     * place and appends only when no id matches. The list is static, so it outlives each
     * controller.
     */
    public static ArrayList<ProgressRecord> progressRecords = new ArrayList<>();
    TVBaseButton playButton;
    BaseImageView playIcon;
    BaseView timeShiftView;
    TVBaseButton sourceButton;
    /**
     * Receives the stream URLs for live and time-shifted playback. seekToShift and gotoLive do
     * nothing through it while it is null, so setUrlListener must be called before live seeking
     * can work.
     */
    private PlayUrlListener relateLoader;
    BaseTextView episodeText;
    /**
     * Notified through onReset at the start of restartVod, before the player is sent back to
     * position 0.
     */
    private ResetListener sourceListener;
    BaseView sourceLayer;
    private PlayStateListener stateListener;
    BaseView relateLayer;
    TVBaseButton nextButton;
    TVHorizonGridView sourceGrid;
    BaseTextView sourceDesc;
    /**
     * Reusable Timeline holders created in setLiveInfo. Until that call they are null, and
     * refreshProgress then skips the live progress calculation entirely.
     */
    private Timeline.Period seekPeriod;
    BaseTextView progressTimeText;
    private Timeline.Window seekWindow;
    BaseView skipIntroView;
    BaseView skipOutroView;
    NewCateList relateList;
    BaseView focusTrap;
    BaseView relatePanel;
    BaseTextView countdownText;
    BaseTextView relateTitle;
    public ProgramGuideView playerCallback;
    TVBaseButton autoNextButton;
    TVBaseButton cancelAutoNextButton;
    BaseTextView relateNameText;
    /**
     * Player duration in rounded seconds. It is refreshed by requestTimeTask and saveProgress
     * right before each progress report that sends it.
     */
    int durationSeconds;
    /**
     * Countdown for the skip-outro panel, created in showSkipOutro despite its name. Its onFinish
     * plays the next episode. The outro button, the focus trap, cancelSkipTimer, refreshProgress
     * and destroy cancel it.
     */
    private CountDownTimer skipIntroTimer;
    /**
     * Countdown created by showAutoNext. When it finishes it opens the suggested related video.
     * The cancel button, leaving the auto-next button and destroy cancel it.
     */
    private CountDownTimer autoNextTimer;
    private TVProgressBar progressBar;
    View bottomOverlay;
    TVBaseButton skipIntroButton;
    TVBaseButton skipOutroButton;
    BaseTextView vodTitleText;
    BaseTextView subtitleView;
    BaseView liveProgress;
    BaseTextView timeLeftText;
    BaseView scheduleButtonFrame;
    BaseView menuButtonFrame;
    TVBaseButton scheduleButton;
    TVBaseButton playerMenuButton;
    BaseView playBackground;
    /**
     * Controller mode read by onBackPressed. 0 is normal, 2 is the skip-outro panel, 3 the
     * auto-next panel and 5 paused. 11 is the skip-intro panel shown alone, and 12 is the
     * skip-intro panel shown together with the controller.
     */
    public int playState = -1;
    /**
     * Y position that marks skipIntroView as moved into its place beside the full controller. Code
     * compares getY() against it to choose between the lone-panel and with-controller behaviour.
     */
    public int skipIntroHeight = DeviceInfo2.scale(620);
    /**
     * Despite its name, this runs refreshProgress, which reposts it through scheduleRefresh, so
     * one posting keeps a roughly one-second refresh loop alive.
     */
    Runnable hideControllerTask = new HideControllerTask();
    /**
     * True while the user is moving the progress bar. It stops refreshProgress from overwriting
     * the bar with the player position mid-drag, and SeekResumeTask clears it once input settles.
     */
    boolean seeking = false;
    Runnable seekResumeTask = new SeekResumeTask();
    JsonWrapper episodeList = null;
    private JsonWrapper nextEpisode = null;
    private JsonWrapper prevEpisode = null;
    JsonWrapper relateJson = null;
    private boolean firstLaunch = true;
    private boolean autoNextPending = false;
    private boolean autoNextShown = false;
    private JsonWrapper autoNextData = null;
    private boolean autoNextEnabled = true;
    /**
     * Gates the skip-outro panel. refreshProgress sets it to false after a seek that lands within
     * 10 s of the end, so jumping near the end does not pop the countdown.
     */
    private boolean allowResume = true;
    /**
     * Millisecond target of the last seek. refreshProgress consumes it once to recompute
     * allowResume and then resets it to 0.
     */
    long seekTarget = 0L;
    /** Resume point in seconds for the next episode, set from its recentDuration. */
    int startOffset = 0;
    /**
     * Time-shift flag given by the live constructor or setTimeShift; isTimeShift returns it. The
     * live-edge flag is isLiveMode2, which the method isLive() returns.
     */
    boolean isLive = false;
    private String liveUrl = "";
    private String vodUrl = "";
    private String shiftParam = "";
    private String liveInfo = "";
    /**
     * Both are milliseconds converted from seconds in setLiveInfo. maxShiftMs is the largest
     * time-left value tolerated before refreshProgress jumps back to live. liveShiftMs is the
     * window length when live info arrived.
     */
    private int maxShiftMs = 0;
    private int liveShiftMs = 0;
    /**
     * Threshold in seconds. A requested shift at or below it returns to live, and a larger one
     * builds a time-shifted URL.
     */
    private int maxShift = 40;
    /**
     * When 1, the shift parameter carries an absolute Unix time in seconds (now minus the shift).
     * Any other value sends the shift in seconds.
     */
    private int dvrType = 0;
    /**
     * Length of the live window in seconds. refreshProgress recomputes it each pass while
     * time-shift is on.
     */
    int totalDuration = 0;
    private long liveStartTime = 0L;
    /**
     * seekShift2 is how many seconds playback currently sits behind live. baseShift is the window
     * offset in seconds where the loaded stream begins, equal to totalDuration minus the shift.
     */
    private int seekShift2 = 0;
    private int baseShift = 0;
    private boolean isLiveMode2 = true;
    /**
     * Wall-clock millis when a live pause began. endSeek adds the seconds spent paused to the
     * current shift.
     */
    private long lastPauseTime = 0L;
    /**
     * Start of the interval whose length the tracking tasks report. pausePlayback resets it.
     */
    private long playStartTime = 0L;
    boolean isPreview = false;
    private String categories = "";
    private String mainCategory = "";
    /**
     * Pending debounced seek from the programme progress bar. It is replaced on each drag step and
     * removed in destroy and removeCallbacks2.
     */
    Runnable seekRunnable = null;
    private int skipMoveDuration = 300;
    private Runnable pendingTask = null;
    int resumeCount = 0;

    // Periodically reports the watch position of the VOD
    private Runnable requestTimeTask = new Runnable() {
        @Override
        public void run() {
            if (playType != 1 && !player.isPlayingAd()) {
                // The position is captured once into a final local so the callback's log line
                // prints the value that was actually sent.
                final int position = (int) (((player == null ? 0L : player.getCurrentPosition()) + 500L) / 1000L);
                durationSeconds = (int) (((player != null ? player.getDuration() : 0L) + 500L) / 1000L);
                if (position > 0 && durationSeconds > 0) {
                    ApiRequests.saveWatchProgress(DeviceInfo2.currentActivity, vodId, contentId, "" + durationSeconds,
                            episodeNumber, position, new ResponseListener() {
                                @Override
                                public void onResponse(boolean success, int code, ApiClient client,
                                        JsonWrapper response) {
                                    PlaybackUtils.logDebug("RequestTime: 1 " + System.currentTimeMillis() + " -- "
                                            + response + "\n -- " + vodId + " -- " + contentId + " -- "
                                            + durationSeconds + " -- " + episodeNumber + " -- " + position);
                                }
                            });
                }
                // Reposts itself three minutes later, but only from inside this non-live, non-ad
                // branch. A live play type or an ad ends the chain until scheduleTrackTask or
                // postRequestTime is called again.
                scheduleTrackTask();
            }
        }
    };

    // Periodic "watch_vod_duration" analytics event
    private Runnable trackVodTask = new Runnable() {
        @Override
        public void run() {
            // This sends the seconds since playStartTime and reposts itself every 60 s. Live
            // channels and ads end the chain, and so does the final event that destroy posts
            // (the player is gone by then).
            if (playType != 1 && (player == null || !player.isPlayingAd())) {
                // Whole seconds since playStartTime. Because pausePlayback resets that time, each
                // event covers the stretch since the last pause or since construction.
                int duration = (int) ((System.currentTimeMillis() - playStartTime) / 1000L);
                PlaybackUtils.logDebug("trackingVod: " + duration + "_" + (player == null ? 0 : player.getContentDuration()));
                Bundle bundle = new Bundle();
                bundle.putString("vod_id", vodId);
                bundle.putString("vod_name", vodName);
                bundle.putString("platform", AppUtils.getAppPlatform());
                bundle.putInt("duration", duration);
                bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
                AnalyticsTracker.getInstance().logEvent("watch_vod_duration", bundle);
                if (player != null) {
                    scheduleVodTracking(60000);
                }
            }
        }
    };

    // Periodic live tracking; the bundle is built but not sent
    private Runnable trackLiveTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 60 s while no ad is playing. An ad ends the chain until
            // scheduleLiveTracking is called again.
            if (!player.isPlayingAd()) {
                BaseBundle bundle = new Bundle();
                bundle.putString("channel_id", vodId);
                bundle.putString("channel_name", vodName);
                bundle.putString("main_category", mainCategory);
                bundle.putString("categories", categories);
                bundle.putString("platform", AppUtils.getAppPlatform());
                bundle.putString("plf_tv", "3");
                bundle.putInt("duration", (int) ((System.currentTimeMillis() - playStartTime) / 1000L));
                bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
                scheduleLiveTracking(60000);
            }
        }
    };
    /**
     * Positions in milliseconds. refreshProgress drops each entry once the player has moved past
     * it, scanning from the end so removals do not shift indices still to be checked.
     */
    private Vector skipTimes = new Vector<>();
    /**
     * Source entries for the live source grid, sorted by orderIndex in loadEpisodes. The grid
     * adapter and its click handler index into it.
     */
    private List sourceList = new ArrayList<>();
    /**
     * Id that loadEpisodes looks for to set currentSourceIndex. If no entry matches, the index
     * keeps its previous value, initially 0.
     */
    private String currentEpisodeIdRef = "";
    private int currentSourceIndex = 0;
    /**
     * Intro window and outro lead, all in milliseconds against the player position.
     * refreshProgress treats a start of 0 as 1000. An outroOffset of 0 puts the outro threshold at
     * the full duration, which the clamped position never exceeds, so the panel never shows.
     */
    int skipIntroStart = 0;
    int skipIntroEnd = 0;
    int outroOffset = 0;
    /**
     * Set by checkRelate from isGroupVideo. When true, getRelateVod loads the source of
     * nextRelateItem instead of the video's own id.
     */
    boolean hasFullEpisodes = false;
    JsonWrapper fullEpisodes = null;
    /**
     * One object per group with title, id and index bounds into fullEpisodes. Both fields are
     * replaced only when the fetched lists are non-empty.
     */
    JsonWrapper fullItemPages = null;
    String episodeTitle = "";
    int currentEpisodeNumber = 1;
    int episodeIndex = 0;
    JsonWrapper relateData = null;
    String title = "";
    String title2 = "";
    /**
     * First entry of fullEpisodes, chosen in loadUserState when the user is logged out.
     * getRelateVod loads the source for its id.
     */
    JsonWrapper nextRelateItem = null;
    int playType;
    String vodId;
    String categoryId;
    String vodName;
    private String contextString;
    private String episodeJson;
    private String currentEpisodeId;
    private String playHint;
    /**
     * Shared buffer behind formatter. formatTime clears it on every call because Formatter
     * appends; the caller gets a fresh String each time.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    int episodeNumber;
    private String contentId;

    /**
     * Scheduled task: refreshes the progress display.
     */
    private class HideControllerTask implements Runnable {
        @Override
        public void run() {
            refreshProgress();
        }
    }

    /**
     * Scheduled task: ends the seek state and resumes the progress refresh.
     */
    private class SeekResumeTask implements Runnable {
        @Override
        public void run() {
            // Posted 800 ms after the first drag step and 200 ms after later ones. Clearing
            // seeking here is what lets the programme bar's applySeek, posted 100 ms later,
            // perform the seek.
            seeking = false;
            scheduleRefresh();
        }
    }

    /**
     * Local resume entry for one video or episode. updateProgressRecord is the only method here
     * that writes the list.
     */
    public static class ProgressRecord {
        public int position = 0;
        public int episodeNumber = -1;
        public int duration = 0;
        public String id;

        public ProgressRecord(String id, int position, int episodeNumber, int duration) {
            this.id = id;
            // Anonymous users get position 0, so a logged-out viewer restarts from the beginning.
            this.position = !PlaybackUtils.isLoggedIn() ? 0 : position;
            this.episodeNumber = episodeNumber;
            this.duration = duration;
        }
    }

    /**
     * Sets up non-live playback. After construction the caller supplies episode and related data
     * through setEpisodes, setRelateData and similar setters. The constructor itself passes null
     * to those, so they return at once.
     */
    public PlayControl(ExoPlayer player, View rootView, String id, String category, String subtitle, String vodName, String context,
                       int episodeNumber, int playType, boolean isPreview, JsonWrapper nodesJson) {
        JsonWrapper nodeIds = null;
        this.isPreview = isPreview;
        this.playStartTime = System.currentTimeMillis();
        // Starts the watch-duration chain with a first event after 60 s. It only posts when the
        // current activity is a PlayerActivity.
        scheduleVodTracking(60000);
        handler.removeCallbacks(hideControllerTask);
        // Clears the static resume cache, so a value saved by an earlier instance's destroy is
        // gone once this runs.
        resetState();
        // Not live, which makes bindViews hide the time-shift view and lets onVodEnded reshow the
        // controller at the end.
        this.isLiveMode2 = false;
        this.player = player;
        this.rootView = rootView;
        this.playType = playType;
        this.vodId = id;
        this.categoryId = category;
        this.vodName = vodName;
        this.episodeNumber = episodeNumber;
        this.contentId = context;
        hideDelayMs = 5000L;
        // Must follow the rootView assignment because every view is looked up under it, and must
        // precede initControls, which attaches listeners to those views.
        bindViews();
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }
        autoNextShown = false;
        // playState 0 is the normal mode that onBackPressed uses to decide whether Back hides the
        // controller.
        playState = 0;
        // This constructor never sets episodeJson. initControls only reads it on the play-type-1
        // path, which this constructor is not the one to set up.
        initControls();
        setEpisodes(null);
        setRelateData(null, playType);
        // Tag 0 means playing, so updatePlayImage shows the pause icon.
        playButton.setTag(0);
        if (isPreview) {
            skipIntroButton.setVisibility(View.GONE);
            skipOutroButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            // Tag 1 arms skip-intro so refreshProgress can show it inside the intro window. Tag 4
            // arms skip-outro for the outro threshold. In preview neither is set and the buttons
            // stay hidden.
            skipIntroButton.setTag(1);
            skipOutroButton.setTag(4);
        }
        showPoster();
        vodTitleText.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        liveProgress.setVisibility(View.GONE);
        scheduleButtonFrame.setVisibility(View.GONE);
        menuButtonFrame.setVisibility(View.GONE);
        timeShiftView.setVisibility(View.GONE);
        relateLayer.setVisibility(View.GONE);
        showTimeView();
        timeLeftText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (isPreview) {
            // Preview shows a full bar; refreshProgress keeps it at 1 too.
            progressBar.setPercent(1f);
        }

        skipIntroView.setVisibility(View.GONE);
        skipOutroView.setVisibility(View.GONE);
        relatePanel.setVisibility(View.GONE);
        // Uses the subtitle as the title when it is non-empty, otherwise the video name.
        vodTitleText.setText(subtitle != null && subtitle.length() > 0 ? subtitle : this.vodName);
        playButton.takeFocus();

        Bundle bundle = new Bundle();
        bundle.putString("vod_id", this.vodId);
        bundle.putString("platform", AppUtils.getAppPlatform());
        bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));

        // Removes any recommendation id stored for this video from the shared map, so it is used
        // at most once.
        HashMap infoMap = ClickRouter.recommIdByVod;
        if (infoMap != null) {
            if (infoMap.containsKey(this.vodId)) {
                ClickRouter.recommIdByVod.remove(this.vodId);
            }
        }
        // parent_id is added only for a real parent. It is left out when the context is null,
        // empty or "root".
        if (context != null && !context.isEmpty() && !context.equals("root")) {
            bundle.putString("parent_id", context);
        }
        if (nodesJson != null) {
            if (nodesJson.has("nodeIds")) {
                nodeIds = nodesJson.getJson("nodeIds");
            }
        }
        if (nodeIds != null) {
            if (nodeIds.isArray()) {
                if (nodeIds.arrayLength() > 0) {
                    // node_ids is a comma-joined string and is added only when nodesJson holds a
                    // non-empty nodeIds array.
                    bundle.putString("node_ids", PlaybackUtils.joinWithComma(nodeIds));
                }
            }
        }
        PlaybackUtils.logDebug("sendEventWatchVOD=>" + bundle);
        AnalyticsTracker.getInstance().logEvent("watch_vod", bundle);
    }

    /**
     * Loads the related category of a video, then fetches the source of the
     * next episode (grouped videos) or of the video itself.
     */
    final void getRelateVod(String contentId, JsonWrapper y) {
        // Flow: a non-empty relateCategory triggers getRelateCategory. On a 200 success it stores
        // the data, then loads a source. A null input, a missing or empty category, or a failed
        // response leaves relateData unchanged and loads no source.
        JsonWrapper relateCategory;
        PlaybackUtils.logDebug("getRelateVod===>".concat(String.valueOf(y)));
        if (y == null) {
            return;
        }

        relateCategory = y.getJson("relateCategory");
        if (relateCategory != null) {
            if (relateCategory.arrayLength() != 0) {
                PlaybackUtils.getRelateCategory(relateCategory, contentId, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, ApiClient bodyBytes, JsonWrapper responseBody) {
                        PlaybackUtils.logDebug("getRelateCategory=>" + hasFullEpisodes + "_" + code + "_" + responseBody);
                        if (code != 200 || !PlaybackUtils.isSuccessResponse(responseBody)) {
                            return;
                        }

                        relateData = responseBody.getJson("data");
                        // Grouped videos load the first episode's source through nextRelateItem.
                        // If no first episode was chosen, nothing more happens.
                        if (hasFullEpisodes) {
                            if (nextRelateItem != null) {
                                getSourceVod(nextRelateItem.getString("id"));
                                return;
                            }
                            return;
                        }
                        getSourceVod(contentId);
                    }
                });
                return;
            }
        }
    }

    /**
     * Loads the streaming source for a video.
     */
    final void getSourceVod(String contentId) {
        PlaybackUtils.logDebug("getSourceVod: ".concat(String.valueOf(contentId)));
        Activity activity = DeviceInfo2.currentActivity;
        // SourceResponseHandler receives the source response. The Runnable calls loginSimple with
        // the VOD key and this id; when fetchVodSource invokes it is decided inside that method.
        ApiRequests.fetchVodSource(activity, contentId, new SourceResponseHandler(this, contentId), new Runnable() {
            @Override
            public void run() {
                PlaybackUtils.loginSimple(DeviceInfo2.currentActivity, PlaybackUtils.vodKey, contentId, "");
            }
        });
    }

    /**
     * Restores the user's watch state when logged in; otherwise takes the first
     * episode as the next one and loads the related videos.
     */
    private void loadUserState(JsonWrapper newUrlJson, String vodId) {
        PlaybackUtils.logDebug("getStateVodUser=>" + vodId + "_" + newUrlJson);
        // Logged-in users get their saved episode restored by EpisodeLoader on the main handler.
        // Logged-out users start from the first flattened episode, if fullEpisodes has any, and go
        // straight to getRelateVod.
        if (PlaybackUtils.isLoggedIn()) {
            PlaybackUtils.getHandler().post(new EpisodeLoader(this, vodId, newUrlJson));
        } else {
            if (fullEpisodes != null) {
                if (fullEpisodes.arrayLength() > 0) {
                    nextRelateItem = fullEpisodes.getJsonAt(0);
                    currentEpisodeNumber = fullEpisodes.getJsonAt(0).getInt("episodeNumber");
                }
            }
            getRelateVod(vodId, newUrlJson);
        }
    }

    /**
     * Shows the Skip Intro button, either inside the visible controller or on its own.
     */
    private void showSkipIntro() {
        // Tag 2 marks the skip-intro panel as visible. getButtonState, hideSkipIntro and
        // hideControllerView read it. There are two layouts: beside the already visible controller
        // (state 12), or alone with all other controls hidden (state 11).
        PlaybackUtils.logDebug("BvSkipIntro=>show" + isControllerShown());
        skipIntroButton.setTag(2);
        if (isControllerShown()) {
            bottomOverlay.setVisibility(View.VISIBLE);
            ((BaseView) rootView).unfocusAll();
            skipIntroView.setVisibility(View.VISIBLE);
            skipIntroView.setY(DeviceInfo2.scale(-350));
            // Posted so the focus link and focus request run after the visibility changes are laid
            // out.
            PlaybackUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    skipIntroButton.linkDown(progressBar, true);
                    skipIntroButton.takeFocus();
                }
            });
            playState = 12;
        } else {
            // Lone-panel mode. Every direction key from the skip button is routed to focusTrap,
            // whose focus handler reveals the controller.
            playState = 11;
            bottomOverlay.setVisibility(View.GONE);
            hideBvContainer();
            vodTitleText.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            liveProgress.setVisibility(View.GONE);
            scheduleButtonFrame.setVisibility(View.GONE);
            menuButtonFrame.setVisibility(View.GONE);
            timeShiftView.setVisibility(View.GONE);
            relateLayer.setVisibility(View.GONE);
            progressTimeText.setVisibility(View.GONE);
            relateList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            skipIntroView.setVisibility(View.VISIBLE);
            skipOutroView.setVisibility(View.GONE);
            ((BaseView) rootView).unfocusAll();
            skipIntroButton.setDownFocus(focusTrap);
            skipIntroButton.setTopFocus(focusTrap);
            skipIntroButton.setRightFocus(focusTrap);
            skipIntroButton.setLeftFocus(focusTrap);
            focusTrap.setCanFocus(true);
            focusTrap.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    // Only the first trap focus acts. Once the panel sits at skipIntroHeight,
                    // later focus events do nothing.
                    if (skipIntroView.getY() != skipIntroHeight) {
                        // The offset is skipIntroHeight minus the current Y. A panel at Y 400 with
                        // a height of 620 moves by 220.
                        moveSkipIntro(-((int) skipIntroView.getY()) + skipIntroHeight);
                        bottomOverlay.setVisibility(View.VISIBLE);
                        showPoster();
                        vodTitleText.setVisibility(View.VISIBLE);
                        subtitleView.setVisibility(View.GONE);
                        if (nextEpisode != null && !isPreview) {
                            relateLayer.setVisibility(View.VISIBLE);
                        }
                        showTimeView();
                        progressBar.setVisibility(View.VISIBLE);
                        relateList.setVisibility(View.VISIBLE);
                        focusTrap.unfocusAll();
                        focusTrap.setCanFocus(false);
                        PlaybackUtils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                skipIntroButton.linkDown(progressBar, true);
                                skipIntroButton.takeFocus();
                            }
                        });
                        playState = 12;
                    }
                }

                @Override
                public void onUnFocus() {
                }
            });
            skipIntroButton.takeFocus();
            // Makes the root visible and, unless the play tag is 2, starts the inherited
            // auto-hide.
            showController(true);
        }
    }

    /**
     * Shows the Skip Outro button and starts the countdown to the next episode.
     */
    private void showSkipOutro() {
        // Tag 3 marks the outro panel as shown, so refreshProgress, which needs tag 4, will not
        // rebuild it each second. onHostPause sets it back to 4.
        PlaybackUtils.logDebug("hideControlSkipIntro=>showControlSkipOutro");
        skipOutroButton.setTag(3);
        playState = 2;
        // With the controller already on screen the panel is not shown. The mode goes back to
        // normal and playback simply continues.
        if (isControllerShown()) {
            playState = 0;
            skipOutroButton.unfocusAll();
            skipOutroView.setVisibility(View.GONE);
        } else {
            playState = 2;
            final long duration = player == null ? 0L : player.getDuration();
            final long position = player != null ? player.getCurrentPosition() : 0L;
            final int autoNextDelayMs = PlaybackUtils.getAutoNextEpisodeDelayMs();
            final long remaining = duration - position;
            // Counts down the smaller of the configured delay and the time left. A 10,000 ms delay
            // with 5,000 ms remaining gives a 5 s countdown, so the switch happens as playback
            // ends.
            final int countdown = Math.min(autoNextDelayMs, (int) remaining);
            PlaybackUtils.logDebug("checkTimeCount: " + remaining + " -- " + countdown);
            // Cancels any earlier countdown first, so only one timer can fire playNext.
            if (skipIntroTimer != null) {
                skipIntroTimer.cancel();
            }

            skipIntroTimer = new CountDownTimer(countdown, 1000L) {
                @Override
                public void onFinish() {
                    playNext();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The text shows whole seconds, rounded down: 4,800 ms left shows 4.
                    PlaybackUtils.logDebug("checkTimeCount: " + millisUntilFinished + " -- " + countdown);
                    ((BaseTextView) rootView.findViewById(ViewIds.skipCountdownText)).setText(AppUtils.getStringRes(StringIds.autoSwitchAfter) + " " + millisUntilFinished / 1000L + "...");
                }
            };

            skipIntroTimer.start();
            bottomOverlay.setVisibility(View.GONE);
            hideBvContainer();
            vodTitleText.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            liveProgress.setVisibility(View.GONE);
            scheduleButtonFrame.setVisibility(View.GONE);
            menuButtonFrame.setVisibility(View.GONE);
            timeShiftView.setVisibility(View.GONE);
            relateLayer.setVisibility(View.GONE);
            progressTimeText.setVisibility(View.GONE);
            relateList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Resets the bar's track drawables while the bar is hidden.
            progressBar.setBackgroundProgress(ShapeDrawables.getSmallThemeBackground());
            progressBar.setBackgroundView(ResourceIds.progressTrack);
            skipIntroView.setVisibility(View.GONE);
            skipOutroView.setVisibility(View.VISIBLE);
            ((BaseView) rootView).unfocusAll();
            skipOutroView.setDownFocus(focusTrap);
            skipOutroView.setTopFocus(focusTrap);
            skipOutroView.setRightFocus(focusTrap);
            skipOutroView.setLeftFocus(focusTrap);
            focusTrap.setCanFocus(true);
            // Any direction key from the outro button lands on the trap. That cancels the
            // countdown and restores the controller, with focus on the next button if there is a
            // next episode, otherwise on play.
            focusTrap.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    PlaybackUtils.logDebug("checkFocus true");
                    skipIntroTimer.cancel();
                    playState = 0;
                    skipOutroView.setVisibility(View.GONE);
                    bottomOverlay.setVisibility(View.VISIBLE);
                    showPoster();
                    vodTitleText.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.GONE);
                    if (nextEpisode != null && !isPreview) {
                        relateLayer.setVisibility(View.VISIBLE);
                    }
                    showTimeView();
                    progressBar.setVisibility(View.VISIBLE);
                    relateList.setVisibility(View.VISIBLE);
                    focusTrap.unfocusAll();
                    focusTrap.setCanFocus(false);
                    PlaybackUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (nextEpisode != null) {
                                nextButton.takeFocus();
                                return;
                            }
                            playButton.takeFocus();
                        }
                    });
                }

                @Override
                public void onUnFocus() {
                }
            });
            skipOutroButton.takeFocus();
            showController(true);
        }
    }

    /**
     * Hides the Skip Intro panel, restoring the standard controller layout.
     */
    private void hideSkipIntro() {
        // Acts only when the panel is visible and the tag is 2. At skipIntroHeight it just hides
        // the panel and moves focus to play. Otherwise it rebuilds the controller layout and calls
        // onBackPressed, which, with playState now 0, hides the controller unless playback is
        // paused.
        PlaybackUtils.logDebug("hideControlSkipIntro=>" + progressBar.getTopFocus());
        progressBar.setTopFocus(null);
        if (skipIntroView != null && skipIntroView.getVisibility() == View.VISIBLE && getButtonState() == 2) {
            PlaybackUtils.logDebug("hideControlSkipIntro=>2: " + skipIntroView.getY() + "_" + skipIntroHeight + "_" + isControllerShown());
            playState = 0;
            skipIntroButton.setTag(2);
            if (skipIntroView.getY() == skipIntroHeight) {
                skipIntroView.setVisibility(View.GONE);
                if (skipIntroButton.isFocusedInTree()) {
                    skipIntroButton.unfocusAll();
                    playButton.takeFocus();
                }
            } else {
                skipIntroView.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.VISIBLE);
                progressBar.setTopFocus(null);
                showPoster();
                vodTitleText.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                liveProgress.setVisibility(View.GONE);
                scheduleButtonFrame.setVisibility(View.GONE);
                menuButtonFrame.setVisibility(View.GONE);
                timeShiftView.setVisibility(View.GONE);
                showTimeView();
                timeLeftText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (nextEpisode != null && !isPreview) {
                    relateLayer.setVisibility(View.VISIBLE);
                }

                if (relateJson != null) {
                    relateList.setVisibility(View.VISIBLE);
                }

                onBackPressed();
            }
        }
    }

    /**
     * Binds all UI references from the root view.
     */
    private void bindViews() {
        // All lookups assume rootView contains these ids. A missing id makes the cast or the later
        // setFont call fail right away.
        bottomOverlay = rootView.findViewById(ViewIds.bottomOverlay);
        skipIntroButton = (TVBaseButton) rootView.findViewById(ViewIds.skipIntroButton);
        skipOutroButton = (TVBaseButton) rootView.findViewById(ViewIds.skipOutroButton);
        vodTitleText = (BaseTextView) rootView.findViewById(ViewIds.vodTitleText);
        vodTitleText.setFont(5);
        subtitleView = (BaseTextView) rootView.findViewById(ViewIds.vodSubtitleText);
        liveProgress = (BaseView) rootView.findViewById(ViewIds.liveProgress);
        timeLeftText = (BaseTextView) rootView.findViewById(ViewIds.timeLeftText);
        scheduleButtonFrame = (BaseView) rootView.findViewById(ViewIds.scheduleButtonFrame);
        menuButtonFrame = (BaseView) rootView.findViewById(ViewIds.menuButtonFrame);
        scheduleButton = (TVBaseButton) rootView.findViewById(ViewIds.scheduleButton);
        ((BaseTextView) rootView.findViewById(ViewIds.scheduleLabel)).setFont(5);
        ((BaseTextView) rootView.findViewById(ViewIds.menuLabel)).setFont(5);
        playerMenuButton = (TVBaseButton) rootView.findViewById(ViewIds.playerMenuButton);
        playBackground = (BaseView) rootView.findViewById(ViewIds.playBackground);
        // The first constructor sets isPreview before this call; the live constructor leaves it
        // false.
        if (isPreview) {
            hideBvContainer();
        }

        playButton = (TVBaseButton) rootView.findViewById(ViewIds.playButton);
        playIcon = (BaseImageView) rootView.findViewById(ViewIds.playIcon);
        timeShiftView = (BaseView) rootView.findViewById(ViewIds.timeShiftView);
        // Hidden when isLiveMode2 is true, that is, for the live constructor.
        if (isPreview || isLiveMode2) {
            timeShiftView.setVisibility(View.GONE);
        }

        sourceLayer = (BaseView) rootView.findViewById(ViewIds.sourceLayer);
        sourceButton = (TVBaseButton) rootView.findViewById(ViewIds.sourceButton);
        episodeText = (BaseTextView) rootView.findViewById(ViewIds.episodeText);
        relateLayer = (BaseView) rootView.findViewById(ViewIds.relateLayer);
        nextButton = (TVBaseButton) rootView.findViewById(ViewIds.playerNextButton);
        sourceGrid = (TVHorizonGridView) rootView.findViewById(ViewIds.sourceGrid);
        sourceDesc = (BaseTextView) rootView.findViewById(ViewIds.sourceDescText);
        progressTimeText = (BaseTextView) rootView.findViewById(ViewIds.progressTimeText);
        skipIntroView = (BaseView) rootView.findViewById(ViewIds.skipIntroView);
        skipOutroView = (BaseView) rootView.findViewById(ViewIds.skipOutroView);
        relateList = (NewCateList) rootView.findViewById(ViewIds.relateList);
        progressBar = (TVProgressBar) rootView.findViewById(ViewIds.playerProgressBar);
        progressBar.setBackgroundProgress(ShapeDrawables.getSmallThemeBackground());
        progressBar.setBackgroundView(ShapeDrawables.getSmallGrayBackground());
        if (isPreview) {
            progressBar.setDisabled(true);
        }

        focusTrap = (BaseView) rootView.findViewById(ViewIds.focusTrap);
        relatePanel = (BaseView) rootView.findViewById(ViewIds.relatePanel);
        autoNextButton = (TVBaseButton) rootView.findViewById(ViewIds.autoNextButton);
        cancelAutoNextButton = (TVBaseButton) rootView.findViewById(ViewIds.cancelAutoNextButton);
        relateTitle = (BaseTextView) rootView.findViewById(ViewIds.relateTitle);
        countdownText = (BaseTextView) rootView.findViewById(ViewIds.autoNextCountdownText);
        relateNameText = (BaseTextView) rootView.findViewById(ViewIds.relateNameText);
        skipOutroButton.setBackground(null);
        skipIntroButton.setBackground(null);
        ((BaseTextView) rootView.findViewById(ViewIds.skipIntroLabel)).setFont(5);
        ((BaseTextView) rootView.findViewById(ViewIds.skipCountdownText)).setFont(5);
        if (isPreview) {
            progressTimeText.setVisibility(View.GONE);
        }

    }

    /**
     * Formats milliseconds as a clock string (H:MM:SS or MM:SS).
     */
    final String formatTime(long millis) {
        // Rounds to the nearest second after mapping that one sentinel value (Long.MIN_VALUE + 1)
        // to 0. 3,725,400 ms gives 3725 s, which prints as "1:02:05". 59,499 ms gives 59 s, which
        // prints as "00:59". Hours appear only when non-zero, and minutes wrap at 60.
        long totalSec = ((millis == -9223372036854775807L ? 0 : millis) + 500) / 1000;
        long secs = totalSec % 60;
        long mins = (totalSec / 60) % 60;
        long hours = totalSec / 3600;
        formatBuilder.setLength(0);
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, mins, secs) : formatter.format("%02d:%02d", mins, secs)).toString();
    }

    /**
     * Records the resume position for a given video.
     */
    public static void updateProgressRecord(String id, int position, int episodeNumber, int duration) {
        // Linear scan by id. The first match is updated in place and the method returns, so the
        // list never gains a duplicate through this method.
        for (int i = 0; i < progressRecords.size(); i++) {
            if (progressRecords.get(i).id.equals(id)) {
                // Same logged-out rule as the ProgressRecord constructor: the stored position
                // becomes 0.
                progressRecords.get(i).position = !PlaybackUtils.isLoggedIn() ? 0 : position;
                progressRecords.get(i).episodeNumber = episodeNumber;
                progressRecords.get(i).duration = duration;
                return;
            }
        }

        progressRecords.add(new ProgressRecord(id, position, episodeNumber, duration));
    }

    /**
     * Highlights the live label when playback is at the live edge.
     */
    private void updateTitleColor() {
        // White at the live edge; -6710887 is 0xFF999999, a grey, when time-shifted.
        if (isLiveMode2) {
            ((BaseTextView) rootView.findViewById(ViewIds.liveLabel)).setTextColor(Color.WHITE);
            rootView.findViewById(ViewIds.liveIndicator).setBackgroundResource(ResourceIds.liveIndicatorActive);
        } else {
            ((BaseTextView) rootView.findViewById(ViewIds.liveLabel)).setTextColor(-6710887);
            rootView.findViewById(ViewIds.liveIndicator).setBackgroundResource(ResourceIds.liveIndicatorInactive);
        }
    }

    /**
     * Re-renders the play/pause icon to match the play state and the button's focus.
     */
    final void updatePlayImage() {
        // Tag 1 (paused) shows the play icon, tag 0 (playing) the pause icon and tag 2 (ended) the
        // replay icon, each in a focused variant when the button holds focus. Any other tag leaves
        // the icon unchanged.
        PlaybackUtils.logDebug("updatePlayImage=>" + playButton.isFocusedInTree() + "__" + ((Integer) playButton.getTag()).intValue());
        boolean isFocused = playButton.isFocusedInTree();
        if (((Integer) playButton.getTag()).intValue() == 1) {
            playIcon.setImageResource(!isFocused ? ResourceIds.controlPlayIcon : ResourceIds.controlPlayIconFocused);
        } else if (((Integer) playButton.getTag()).intValue() == 0) {
            playIcon.setImageResource(!isFocused ? ResourceIds.controlPauseIcon : ResourceIds.controlPauseIconFocused);
        } else if (((Integer) playButton.getTag()).intValue() == 2) {
            playIcon.setImageResource(!isFocused ? ResourceIds.controlReplayIcon : ResourceIds.controlReplayIconFocused);
        }
    }

    /**
     * Builds the list of sources ordered by orderIndex and locates the
     * source currently selected.
     */
    private List loadEpisodes(JsonWrapper sources) {
        // Copies the array so it can be reordered without touching the JSON.
        List episodes = new ArrayList<>();
        for (int i = 0; i < sources.arrayLength(); i++) {
            episodes.add(sources.getJsonAt(i));
        }

        // For each position, swap in every later entry with a lower orderIndex
        for (int i = 0; i < episodes.size(); i++) {
            JsonWrapper current = (JsonWrapper) episodes.get(i);
            int order = current.getInt("orderIndex");
            for (int j2 = i; j2 < episodes.size(); j2++) {
                JsonWrapper candidate = (JsonWrapper) episodes.get(j2);
                if (candidate.getInt("orderIndex") < order) {
                    episodes.set(i, candidate);
                    episodes.set(j2, current);
                    current = candidate;
                    order = candidate.getInt("orderIndex");
                }
            }

        }

        // Finds the active source by id so the label, the VIP badge and the grid's initial focus
        // point at it.
        for (int i2 = 0; i2 < episodes.size(); i2++) {
            if (((JsonWrapper) episodes.get(i2)).getString("id").equals(currentEpisodeIdRef)) {
                currentSourceIndex = i2;
                break;
            }
        }

        // For an empty list the label and badge keep whatever they showed before.
        if (episodes.size() > 0) {
            episodeText.setText(((JsonWrapper) episodes.get(currentSourceIndex)).getString("name", ""));
            if (((JsonWrapper) episodes.get(currentSourceIndex)).getInt("isVip", 0) == 1) {
                rootView.findViewById(ViewIds.sourceVipBadge).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(ViewIds.sourceVipBadge).setVisibility(View.INVISIBLE);
            }
        }

        return episodes;
    }

    /**
     * Seeks the live stream back by the given number of seconds, or returns
     * to live when the shift is small.
     */
    private void seekToShift(int timeShift) {
        // The shift is in seconds. With the default maxShift of 40, a 30 s shift returns to live
        // and a 120 s shift loads a time-shifted stream.
        if (timeShift > maxShift) {
            isLiveMode2 = false;
            String baseUrl = vodUrl;
            boolean hasQuery = false;
            // Checks whether the URL already has a query string, to choose between '?' and '&'.
            for (int i = 0; i < vodUrl.length(); i++) {
                if (vodUrl.charAt(i) == '?') {
                    hasQuery = true;
                    break;
                }
            }

            String timeshiftValue;
            if (dvrType == 1) {
                // DVR streams take a start time. With now at 1,000,000 s and a 120 s shift, the
                // parameter becomes 999,880.
                long nowEpochSeconds = System.currentTimeMillis() / 1000L;
                timeshiftValue = String.valueOf(nowEpochSeconds - timeShift);
                PlaybackUtils.logDebug("loadSO DVR timestamp: now=" + nowEpochSeconds + ", shift=" + timeShift + ", from=" + timeshiftValue);
            } else {
                timeshiftValue = String.valueOf(timeShift);
                PlaybackUtils.logDebug("loadSO seconds: shift=" + timeShift);
            }

            String seekUrl;
            if (hasQuery) {
                // Appends shiftParam=value to the VOD URL, for example "&" + shiftParam + "=120"
                // when a query already exists.
                seekUrl = baseUrl + "&" + shiftParam + "=" + timeshiftValue;
            } else {
                seekUrl = baseUrl + "?" + shiftParam + "=" + timeshiftValue;
            }

            if (relateLoader != null) {
                // Records the shift before loading. baseShift becomes the window length minus the
                // shift, so with a 3600 s window and a 120 s shift the stream starts at offset
                // 3480, which refreshProgress uses to place the bar.
                seekShift2 = timeShift;
                baseShift = totalDuration - timeShift;
                // false tells the listener this is not the live URL.
                relateLoader.loadUrl(seekUrl, false);
            }
        } else {
            gotoLive(timeShift);
        }
        // Recolours the live label for the new isLiveMode2 value.
        updateTitleColor();
    }

    /**
     * Entry point used by endSeek and resumeFromProgress.
     */
    final void seekShift(int timeShift) {
        seekToShift(timeShift);
    }

    /**
     * Animates the Skip Intro panel sliding by a vertical pixel offset.
     */
    private void moveSkipIntro(int offsetPx) {
        PlaybackUtils.logDebug("BvSkipIntro=>move" + offsetPx + "_" + isControllerShown());

        if (skipIntroView != null) {
            // Animates for 300 ms to the given vertical offset. Callers pass 0 to reset the panel.
            AppUtils.animateTranslate(skipIntroView, 300, 0, offsetPx);
        }
    }

    /**
     * Loads and starts playback of the given episode.
     */
    final void playEpisode(JsonWrapper episode) {
        // Saves the episode's contextString under its id and number when present, so it can be
        // found again later.
        final String id = episode.getString("id");
        if (episode.has("contextString")) {
            EpisodeTracker.saveContext(episode.getString("id", ""), episode.getInt("episodeNumber", 0), episode.getString("contextString"));
        }

        // An empty id does nothing, not even the loading screen. EpisodeResponseHandler receives
        // the URL response. The Runnable retries through loginSimple with the VOD key.
        if (!id.isEmpty()) {
            PlaybackUtils.showLoadingScreen();
            ApiRequests.fetchVodUrl(
                    DeviceInfo2.currentActivity,
                    id,
                    new EpisodeResponseHandler(this, id, episode),
                    new Runnable() {

                        @Override
                        public void run() {
                            PlaybackUtils.loginSimple(DeviceInfo2.currentActivity, PlaybackUtils.vodKey, id, "");
                        }
                    }
            );
        }
    }

    /**
     * Saves the current watch position and duration and reports it.
     */
    private void saveProgress() {
        // Runs only for non-live, non-ad playback. Position and duration use the same add-500,
        // divide-by-1000 rounding as requestTimeTask.
        if (!player.isPlayingAd() && playType != 1) {
            long positionMs = player == null ? 0 : player.getCurrentPosition();
            final int position = (int) ((positionMs + 500) / 1000);

            long durationMs = player != null ? player.getDuration() : 0;
            durationSeconds = (int) ((durationMs + 500) / 1000);
            // The server copy is saved only for logged-in users. The local record is always
            // written, and its position is zeroed for logged-out users.
            if (PlaybackUtils.isLoggedIn()) {
                ApiRequests.saveWatchProgress(DeviceInfo2.currentActivity, vodId, contentId, "" + durationSeconds, episodeNumber, position, new ResponseListener() {

                    @Override
                    public void onResponse(boolean success, int code, ApiClient bodyBytes, JsonWrapper response) {
                        PlaybackUtils.logDebug("RequestTime: 1 " + System.currentTimeMillis() + " -- " + response + "\n" + " -- " + vodId + " -- " + contentId + " -- " + durationSeconds + " -- " + episodeNumber + " -- " + position);
                    }
                });
            }

            // Episodes, known by a non-null episodeList, are keyed by contentId; single videos are
            // keyed by vodId.
            String id = episodeList != null ? contentId : vodId;
            int duration = durationSeconds;
            // A position within 2 s of the end is stored as 0 so the next open starts over. With
            // duration 1800, position 1799 saves 0 and position 1797 saves 1797.
            updateProgressRecord(id, position >= (duration - 2) ? 0 : position, episodeNumber, duration);
        }
    }

    /**
     * Wires click/seek/auto-next listeners on the controller buttons for the
     * current play type.
     */
    private void initControls() {
        // Focus styling and focus links come first. Then the listeners for the current play type
        // are attached. Types other than 1, 2, 1001 and 4 get only focus styling and links.
        bindFocusListeners();
        updateButtons();
        if (playType == 1) {
            sourceList.clear();
            // The live path needs episodeJson to be non-null. The live constructor assigns it
            // before calling here.
            if (episodeJson.length() > 0) {
                JsonWrapper sources = new JsonWrapper(episodeJson);
                currentEpisodeIdRef = currentEpisodeId;
                sourceList = loadEpisodes(sources);
                episodeText.setFont(4);
            }

            // For live, tag 0 means playing. Pressing play then records the pause time, and the
            // next press jumps back in by the time spent paused.
            playButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        if (((Integer) playButton.getTag()).intValue() == 0) {
                            beginSeek();
                        } else if (((Integer) playButton.getTag()).intValue() == 1) {
                            endSeek();
                        }
                    }
                }
            });

            sourceButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSourceList();
                }
            });

            scheduleButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideControllerView();
                    Activity activity = DeviceInfo2.currentActivity;
                    // Opens the schedule popup for the channel's contextString after hiding the
                    // controller.
                    SchedulePopup.create(activity, activity.getLayoutInflater()).loadChannel(contextString).doShow();
                }
            });

            playerMenuButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideControllerView();
                    ProgramGuideView callback = playerCallback;
                    if (callback != null) {
                        callback.doShow();
                    }
                }
            });

            // The live controller starts with focus on the schedule button.
            scheduleButton.takeFocus();
        } else if (playType == 1001 || playType == 4) {
            playButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Integer) playButton.getTag()).intValue() == 0) {
                        pausePlayback();
                    } else if (((Integer) playButton.getTag()).intValue() == 1) {
                        resumePlayback();
                    } else if (((Integer) playButton.getTag()).intValue() == 2) {
                        restartVod();
                    }
                }
            });

            // Debounced seeking for programme playback. Every drag step pauses playback and
            // reposts the seek. The seek runs once input stops and seekResumeTask has cleared
            // seeking.
            progressBar.setOnProgressBarListener(new TVProgressBar.ProgressChangeListener() {
                boolean wasPlayingWhenSeeking;
                float lastProgress = -1f;

                // Seeks once the progress value has settled
                private void applySeek(float progress) {
                    if (player != null && player.isPlayingAd()) {
                        return;
                    }
                    // Runs only if the bar still shows the value of the last drag step and seeking
                    // is false. A newer drag step changes lastProgress, so a stale runnable does
                    // nothing.
                    if (playType != 1 && progress == lastProgress && !seeking) {
                        if (player == null) return;
                        long duration = player == null ? 0 : player.getDuration();
                        long seekTo = (long) (progress * duration);
                        EpisodeTracker.trackSeek(vodId, episodeNumber, categoryId, (int) (player.getCurrentPosition() / 1000L), (int) (seekTo / 1000L));
                        PlaybackUtils.logDebug("PlayerEventListener StateChange : seekto1 " + seekTo + "_" + this.wasPlayingWhenSeeking);
                        // Keeps the target 2 s before the end. With a duration of 600,000 ms, a
                        // progress of 1.0 seeks to 598,000 ms.
                        if (seekTo >= duration) {
                            seekTo = duration - 2000;
                        }

                        seekTarget = seekTo;
                        player.seekTo(seekTo);
                        // Playback resumes only if the controller was playing (tag 0) or ended
                        // (tag 2). An ended controller switches back to playing, and a paused one
                        // stays paused at the new spot.
                        player.setPlayWhenReady((Integer) playButton.getTag() == 0 || (Integer) playButton.getTag() == 2);
                        if ((Integer) playButton.getTag() == 2) {
                            playButton.setTag(Integer.valueOf(0));
                        }

                        updatePlayImage();
                        showController(true);
                    }
                }

                @Override
                public void onProgressChanged(TVProgressBar bar, final float progress, boolean fromUser) {
                    if (fromUser && !isPreview) {
                        handler.removeCallbacks(hideControllerTask);
                        handler.removeCallbacks(seekResumeTask);
                        // The first drag step waits 800 ms to clear seeking and 900 ms to seek.
                        // Later steps, while seeking is still true, wait 200 ms and 300 ms, so
                        // quick steps keep pushing the seek back.
                        int resumeDelayMs = !seeking ? 800 : 200;
                        int seekDelayMs = resumeDelayMs + 100;
                        // During an ad the drag is ignored and seeking is cleared so refreshes
                        // continue.
                        if (player.isPlayingAd()) {
                            seeking = false;
                            return;
                        }

                        seeking = true;
                        handler.postDelayed(seekResumeTask, resumeDelayMs);
                        wasPlayingWhenSeeking = player.getPlayWhenReady();
                        PlaybackUtils.logDebug("onProgressChanged _" + wasPlayingWhenSeeking);
                        player.setPlayWhenReady(false);
                        lastProgress = progress;
                        if (seekRunnable != null) {
                            PlaybackUtils.getHandler().removeCallbacks(seekRunnable);
                        }

                        seekRunnable = () -> applySeek(progress);

                        PlaybackUtils.getHandler().postDelayed(seekRunnable, seekDelayMs);
                    }
                }
            });
            // Returns so the type-2 wiring below does not also run for programmes.
            return;
        }

        if (playType == 2) {
            playButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Integer) playButton.getTag()).intValue() == 0) {
                        pausePlayback();
                    } else if (((Integer) playButton.getTag()).intValue() == 1) {
                        resumePlayback();
                    } else if (((Integer) playButton.getTag()).intValue() == 2) {
                        restartVod();
                    }
                }
            });

            nextButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext();
                }
            });

            skipIntroButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 22 marks the intro as skipped for this episode, so refreshProgress stops
                    // reshowing the button.
                    skipIntroButton.setTag(22);
                    // With the panel beside the controller, only the panel is removed and play
                    // takes focus. In the lone-panel layout the controller views are restored and
                    // then hidden.
                    if (skipIntroView.getY() == skipIntroHeight) {
                        skipIntroView.setVisibility(View.GONE);
                        playButton.takeFocus();
                    } else {
                        showPoster();
                        skipIntroView.setVisibility(View.GONE);
                        vodTitleText.setVisibility(View.VISIBLE);
                        subtitleView.setVisibility(View.GONE);
                        liveProgress.setVisibility(View.GONE);
                        scheduleButtonFrame.setVisibility(View.GONE);
                        menuButtonFrame.setVisibility(View.GONE);
                        timeShiftView.setVisibility(View.GONE);
                        showTimeView();
                        timeLeftText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        if (nextEpisode != null) {
                            relateLayer.setVisibility(View.VISIBLE);
                        }

                        if (relateJson != null) {
                            relateList.setVisibility(View.VISIBLE);
                        }

                        hideControllerView();
                    }

                    playState = 0;
                    // Jumps to the end of the intro; skipIntroEnd is in milliseconds.
                    player.seekTo(skipIntroEnd);
                }
            });

            skipOutroButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the automatic countdown first, so the next episode is started only
                    // once, by the playNext call below.
                    if (skipIntroTimer != null) {
                        skipIntroTimer.cancel();
                    }

                    skipOutroView.setVisibility(View.GONE);
                    showPoster();
                    vodTitleText.setVisibility(View.VISIBLE);
                    subtitleView.setVisibility(View.GONE);
                    liveProgress.setVisibility(View.GONE);
                    scheduleButtonFrame.setVisibility(View.GONE);
                    menuButtonFrame.setVisibility(View.GONE);
                    timeShiftView.setVisibility(View.GONE);
                    showTimeView();
                    timeLeftText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (nextEpisode != null) {
                        relateLayer.setVisibility(View.VISIBLE);
                    }

                    if (relateJson != null) {
                        relateList.setVisibility(View.VISIBLE);
                    }

                    hideControllerView();
                    playNext();
                }
            });

            // SeekBarListener handles seeking for type 2.
            progressBar.setOnProgressBarListener(new SeekBarListener(this));
            autoNextButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAutoNext();
                }
            });

            cancelAutoNextButton.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling auto-next stops its countdown, closes the panel, puts the related
                    // list back at its resting Y of 912 scaled, and restarts the current video
                    // from 0.
                    countdownText.setVisibility(View.GONE);
                    if (autoNextTimer != null) {
                        autoNextTimer.cancel();
                    }

                    ((BaseView) rootView).unfocusAll();
                    relatePanel.setVisibility(View.GONE);
                    relateList.setY(DeviceInfo2.scale(912));
                    PlaybackUtils.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            playButton.takeFocus();
                        }
                    });

                    if (relateJson != null) {
                        relateList.setVisibility(View.VISIBLE);
                        relateList.setTopFocus(playButton);
                    }

                    restartVod();
                }
            });
        }

    }

    /**
     * For grouped videos, loads all episodes first; then applies the title
     * and loads the user state.
     */
    final void checkRelate(JsonWrapper u, final String vodId) {
        // Grouped videos first flatten every group's items into fullEpisodes and build
        // fullItemPages. Then applyEpisodeTitle runs, whatever the fetch returned. Other videos go
        // to applyEpisodeTitle directly.
        PlaybackUtils.logDebug("CheckRelate: " + String.valueOf(u));
        final JsonWrapper data = u.getJson("data");
        hasFullEpisodes = PlaybackUtils.isGroupVideo(data);
        if (hasFullEpisodes) {
            ApiRequests.fetchByQuery(
                    DeviceInfo2.currentActivity,
                    vodId,
                    new ResponseListener() {

                        @Override
                        public void onResponse(boolean success, int code, ApiClient bodyBytes, JsonWrapper response) {
                            PlaybackUtils.logDebug("fGetFullEpisodeVOD=>" + response);
                            JsonWrapper items = response.getJson("data");
                            if (items != null) {
                                if (items.arrayLength() > 0) {
                                    JsonWrapper allItems = new JsonWrapper("[]");
                                    JsonWrapper itemPages = new JsonWrapper("[]");
                                    int groupCount = items.arrayLength();

                                    for (int i = 0; i < groupCount; i++) {
                                        JsonWrapper group = items.getJsonAt(i);
                                        if (group.has("items")) {
                                            JsonWrapper groupItems = group.getJson("items");
                                            int itemCount = groupItems.arrayLength();
                                            if (itemCount > 0) {
                                                JsonWrapper itemPage = new JsonWrapper("{}");
                                                itemPage.putString("title", group.getString("title"));
                                                itemPage.putString("id", group.getString("id"));
                                                // Each page records index bounds into the flattened
                                                // list. With a first group of 3 items, its endIndex
                                                // is 2 after the items are appended.
                                                itemPage.putInt("startIndex", Math.max(allItems.arrayLength() - 1, 0));

                                                for (int j = 0; j < itemCount; j++) {
                                                    allItems.addJson(groupItems.getJsonAt(j));
                                                }

                                                itemPage.putInt("endIndex", Math.max(allItems.arrayLength() - 1, 0));
                                                PlaybackUtils.logDebug("itemPage===>" + itemPage);
                                                itemPages.addJson(itemPage);
                                            }
                                        }
                                    }

                                    // Both lists must be non-empty to replace the stored ones.
                                    // Otherwise earlier values, possibly null, stay.
                                    if (allItems.arrayLength() > 0 && itemPages.arrayLength() > 0) {
                                        fullEpisodes = allItems;
                                        fullItemPages = itemPages;
                                    }
                                }
                            }

                            applyEpisodeTitle(data, vodId);
                        }
                    }
            );
        } else {
            applyEpisodeTitle(data, vodId);
        }
    }

    /**
     * Applies the title and loads the user state.
     */
    private void applyEpisodeTitle(JsonWrapper data, String vodId) {
        // title changes only when the key exists. episodeTitle is always reset, to "" when the key
        // is absent.
        if (data.has("title")) {
            title = data.getString("title", "");
        }
        episodeTitle = data.getString("title", "");
        loadUserState(data, vodId);
    }

    /**
     * Switches the playback UI into the source selection view.
     */
    private void showSourceList() {
        // Swaps the controller for the source grid.
        hideBvContainer();
        vodTitleText.setVisibility(View.GONE);
        liveProgress.setVisibility(View.GONE);
        rootView.findViewById(ViewIds.a6).setVisibility(View.GONE);
        scheduleButton.setVisibility(View.GONE);
        rootView.findViewById(ViewIds.scheduleLabel).setVisibility(View.GONE);
        sourceLayer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sourceDesc.setFont(4);
        sourceGrid.setPadding(DeviceInfo2.scale(51));
        timeLeftText.setVisibility(View.GONE);
        // Items are built from sourceList on demand. Focusing one highlights its frame, scales it
        // by 1.1 and shows its text description.
        sourceGrid.setAdapter(new TVGridView.TVGridAdapter() {
            @Override
            public int getCount() {
                return sourceList.size();
            }

            @Override
            public View createView(final int position) {
                final BaseView item = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.itemPlayerSource, null);
                final JsonWrapper source = (JsonWrapper) sourceList.get(position);
                PlaybackUtils.logDebug("checkSourceMode: " + source);
                BaseTextView sourceText = (BaseTextView) item.findViewById(ViewIds.vodSubtitleText);
                sourceText.setFont(4);
                sourceText.setText(source.getString("name"));
                item.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        item.findViewById(ViewIds.sourceItemFrame).setBackground(ShapeDrawables.getSmallGradient());
                        AppUtils.animateScale(item.findViewById(ViewIds.sourceItemFrame), 100, 1.1f);
                        sourceDesc.setText(source.getString("textDescription", ""));
                        PlaybackUtils.logDebug("checkSourceSelect: " + position + " ss");
                    }

                    @Override
                    public void onUnFocus() {
                        item.findViewById(ViewIds.sourceItemFrame).setBackgroundResource(ResourceIds.sourceFrameNormal);
                        AppUtils.animateScale(item.findViewById(ViewIds.sourceItemFrame), 100, 1.0f);
                    }
                });

                if (source.getInt("isVip", 0) == 1) {
                    item.findViewById(ViewIds.sourceVipBadge).setVisibility(View.VISIBLE);
                } else {
                    item.findViewById(ViewIds.sourceVipBadge).setVisibility(View.INVISIBLE);
                }

                return item;
            }

            @Override
            public int getRowHeight() {
                return DeviceInfo2.scale(90);
            }

            @Override
            public int getColumnWidth() {
                return DeviceInfo2.scale(249);
            }
        });

        // Posted so the grid has its items before focus is placed on the current source.
        PlaybackUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                sourceGrid.setCurrentFocus(currentSourceIndex);
                sourceGrid.unfocusAll();
                sourceGrid.takeFocus();
            }
        });

        sourceGrid.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
                // Picking the source already playing, or one without an id, does nothing.
                // Otherwise selectSource requests it, passing contextString as the channel id.
                if (position != currentSourceIndex) {
                    JsonWrapper source = (JsonWrapper) sourceList.get(position);
                    PlaybackUtils.logDebug("checkSourceSelect: " + source);
                    if (source.has("id")) {
                        selectSource(source.getString("id"), contextString);
                    }
                }
            }
        });

        sourceGrid.unfocusAll();
    }

    /**
     * Clears the cached resume position.
     */
    public static void resetState() {
        // Called by both constructors, so a new controller never sees a previous instance's resume
        // data.
        lastPosition = -1;
        lastEpisodeNumber = -1;
        lastVodId = "";
    }

    private void scheduleLiveTracking(int delayMs) {
        // Remove-then-post keeps at most one pending live tracking run. Nothing is posted outside
        // PlayerActivity.
        if (DeviceInfo2.currentActivity instanceof PlayerActivity) {
            PlaybackUtils.getHandler().removeCallbacks(trackLiveTask);
            PlaybackUtils.getHandler().postDelayed(trackLiveTask, delayMs);
        }
    }

    private void scheduleVodTracking(int delayMs) {
        // Same single-pending rule for the VOD duration chain. A delay of 0, used by pausePlayback
        // and destroy, runs it on the next handler pass.
        if (DeviceInfo2.currentActivity instanceof PlayerActivity) {
            PlaybackUtils.getHandler().removeCallbacks(trackVodTask);
            PlaybackUtils.getHandler().postDelayed(trackVodTask, delayMs);
        }
    }

    /**
     * Cancels any running auto-next timer and opens the selected related item.
     */
    private void playAutoNext() {
        // Stops the countdown so a manual press and the timer cannot both open a video. Only VOD
        // playback with a suggestion that has an id opens its detail.
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }

        if (autoNextData != null) {
            if (playType == 2) {
                PlaybackUtils.logDebug("checkAutoData: " + autoNextData);
                if (autoNextData.has("id")) {
                    showVodDetail(
                            autoNextData.getString("id"),
                            autoNextData.has("contextString") ? autoNextData.getString("contextString") : ""
                    );
                }
            }
        }

    }

    /**
     * Links the focus order of the controller buttons for the current play type.
     */
    private void updateButtons() {
        // Links the focus path from the controller buttons up to the progress bar for each play
        // type. The live links to the bar exist only in time-shift mode.
        if (playType == 1) {
            scheduleButton.linkRight(playerMenuButton, true);
            if (isLive) {
                playButton.linkTop(progressBar, true);
                playerMenuButton.linkTop(progressBar, false);
                scheduleButton.linkTop(progressBar, false);
                sourceButton.linkTop(progressBar, false);
                playerMenuButton.linkRight(playButton, true);
            }
        } else if (playType == 2) {
            playButton.linkTop(progressBar, true);
            nextButton.linkTop(progressBar, false);
        } else {
            playButton.linkTop(progressBar, true);
        }

    }

    private void playPrevious() {
        // At the first episode there is no previous one, so the key does nothing.
        if (prevEpisode == null) {
            return;
        }

        playEpisode(prevEpisode);
    }

    private void stopProgress() {
        // Bound to the fast-forward key; moves the bar one step forward.
        progressBar.stepForward();
    }

    private void playNext() {
        // At the last episode there is no next one, so the key or button does nothing.
        if (nextEpisode == null) {
            return;
        }

        playEpisode(nextEpisode);
    }

    private void pausePlayback() {
        // Tag 1 means paused; state 5 falls through to super.onBackPressed in onBackPressed.
        playButton.setTag(1);
        playState = 5;
        player.setPlayWhenReady(false);
        updatePlayImage();
        String type = "";
        if (playType == 1) {
            type = "live";
        } else if (playType == 2) {
            type = "vod";
        } else if (playType == 1001 || playType == 4) {
            type = "programme";
        }

        ActivityReporter.report("watch", "paused", type, vodId);
        EpisodeTracker.trackPause(vodId, episodeNumber, categoryId);
        // Reposts the VOD duration task with no delay, then restarts the interval clock for the
        // next report.
        scheduleVodTracking(0);
        playStartTime = System.currentTimeMillis();
    }

    private void saveResume() {
        long position = player == null ? 0 : player.getCurrentPosition();
        // Rounded seconds, read by the next controller after this one is destroyed.
        lastPosition = (int) ((position + 500) / 1000);
        lastEpisodeNumber = episodeNumber;
        lastVodId = vodId;
    }

    private void beginSeek() {
        // Live pause: only the wall-clock start of the pause is kept, and the stream is not
        // shifted yet.
        lastPauseTime = System.currentTimeMillis();
        playButton.setTag(1);
        player.setPlayWhenReady(false);
        updatePlayImage();
    }

    private void endSeek() {
        // The new shift is the old one plus the seconds spent paused. From live, a 90 s pause
        // calls seekShift(90), which exceeds the default 40 and loads a shifted stream. A 30 s
        // pause stays at or below 40 and goes back to live.
        seekShift((int) (seekShift2 + ((System.currentTimeMillis() - lastPauseTime) / 1000)));
        playButton.setTag(0);
        player.setPlayWhenReady(true);
        updatePlayImage();
    }

    private void restartVod() {
        // Ignored during an ad. Otherwise it replays from 0 and re-arms auto-next, so it can show
        // again at the next end.
        if (player.isPlayingAd()) {
            return;
        }

        if (sourceListener != null) {
            sourceListener.onReset();
        }

        playState = 0;
        playButton.setTag(0);
        player.seekTo(0);
        player.setPlayWhenReady(true);
        updatePlayImage();
        showController(true);
        autoNextShown = false;
        autoNextEnabled = true;
        String type = "";
        if (playType == 1) {
            type = "live";
        } else if (playType == 2) {
            type = "vod";
        } else if (playType == 1001 || playType == 4) {
            type = "programme";
        }

        ActivityReporter.report("watch", "reset", type, vodId);
    }

    private void startProgress() {
        // Bound to the rewind key; moves the bar one step backward.
        progressBar.stepBackward();
    }

    private void restartPlayback() {
        // Used for the stop key: back to the start, then paused, with both the reset and the pause
        // reported.
        restartVod();
        pausePlayback();
    }

    private void showProgressBar() {
        timeLeftText.setVisibility(View.VISIBLE);
        progressTimeText.setVisibility(View.INVISIBLE);
        // Time-shift mode replaces the bar's listener with ProgressListener and shows the
        // time-left label instead of the position text.
        progressBar.setOnProgressBarListener(new ProgressListener(this));
    }

    /**
     * Updates the controller when playback reaches the end of a VOD.
     */
    public void onVodEnded() {
        PlaybackUtils.logDebug("doShowEndVod");
        hideSkipIntro();
        if (skipIntroButton != null) {
            skipIntroButton.setTag(22);
        }

        if (playType != 1) {
            PlaybackUtils.logDebug("doShowEndVod1");
            // Playback has not actually ended, or an ad is playing. If the controller was left in
            // the ended state (tag 2), for instance after seeking back, it returns to playing and
            // the controller reappears.
            if (player.getPlaybackState() != Player.STATE_ENDED && (player.getCurrentPosition() < player.getDuration() || player.isPlayingAd())) {
                PlaybackUtils.logDebug("doShowEndVod8");
                if (((Integer) playButton.getTag()).intValue() == 2) {
                    PlaybackUtils.logDebug("doShowEndVod9");
                    playButton.setTag(0);
                    updatePlayImage();
                    updateCloseController();
                    showController(true);
                    if (playButton.isFocusedInTree()) {
                        playButton.takeFocus();
                    } else {
                        playButton.unfocusAll();
                    }
                }
                return;
            }

            PlaybackUtils.logDebug("doShowEndVod2");
            // First arrival at the end: the auto-hide stops and the replay icon is shown.
            if (((Integer) playButton.getTag()).intValue() != 2) {
                stopAutoHide();

                playButton.setTag(2);
                updatePlayImage();
                updateCloseController();
                // Programmes just keep the controller up, with no auto-hide.
                if (playType == 1001 || playType == 4) {
                    PlaybackUtils.logDebug("doShowEndVod3");
                    if (playButton.isFocusedInTree()) {
                        playButton.takeFocus();
                    } else {
                        playButton.unfocusAll();
                    }
                    showController(false);
                } else {
                    if (playType == 2) {
                        PlaybackUtils.logDebug("doShowEndVod4");
                        if (!autoNextShown) {
                            PlaybackUtils.logDebug("doShowEndVod5");
                            // VOD with no next episode and auto-next still enabled shows the
                            // related-video countdown. With a next episode, or with auto-next off,
                            // the controller stays up instead.
                            if (nextEpisode == null && autoNextEnabled) {
                                PlaybackUtils.logDebug("doShowEndVod6");
                                PlaybackUtils.logDebug("checkShowAutoNext: true");
                                showAutoNext();
                                return;
                            }
                            PlaybackUtils.logDebug("doShowEndVod7");
                            showController(false);
                            if (playButton.isFocusedInTree()) {
                                playButton.takeFocus();
                            } else {
                                playButton.unfocusAll();
                            }
                        }
                    }
                }
                return;
            }
            PlaybackUtils.logDebug("doShowEndVod20: " + autoNextShown + "_" + isPreview + "_" + isLiveMode2);
            // Already ended: the controller is reshown if it was hidden, except in auto-next,
            // preview or live-edge mode.
            if (!isControllerShown() && !autoNextShown && !isPreview && !isLiveMode2) {
                showController(false);
                playButton.takeFocus();
                updatePlayImage();
            }

        }

    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    /**
     * Picks the first related item that is available (no required content ids,
     * and no login needed or already logged in) as the auto-next suggestion.
     */
    public void findNextRelate() {
        // Looks only at the first related group. It takes the first item that needs no content ids
        // and needs no login unless the user is logged in. If none qualifies, autoNextData keeps
        // its previous value.
        if (relateJson != null) {
            if (relateJson.arrayLength() > 0) {
                JsonWrapper groupItems = relateJson.getJsonAt(0);
                if (groupItems != null && groupItems.has("data") && groupItems.getJson("data").arrayLength() > 0) {
                    JsonWrapper result;
                    if (groupItems.has("data")) {
                        result = groupItems.getJson("data");
                    } else {
                        result = null;
                    }

                    if (result != null && result.arrayLength() > 0) {
                        for (int i = 0; i < result.arrayLength(); i++) {
                            JsonWrapper realListItem = result.getJsonAt(i);
                            boolean hasRequiredContent = realListItem.has("contentIds")
                                    && realListItem.getJson("contentIds").isArray()
                                    && realListItem.getJson("contentIds").arrayLength() > 0;
                            boolean needLogin = realListItem.has("requireLogin")
                                    && realListItem.getInt("requireLogin") == 1
                                    && !PlaybackUtils.isLoggedIn();

                            if (!hasRequiredContent && !needLogin) {
                                autoNextData = realListItem;
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Attaches focus-highlight listeners to the controller buttons.
     */
    public void bindFocusListeners() {
        // Clears the buttons' own backgrounds so only the frame views behind them show the focus
        // state.
        scheduleButton.setBackground(null);
        sourceButton.setBackground(null);
        playButton.setBackground(null);
        nextButton.setBackground(null);

        scheduleButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                scheduleButton.setBackground(null);
                rootView.findViewById(ViewIds.scheduleButtonFrame).setBackgroundResource(ResourceIds.controlFrameFocused);
                ((BaseImageView) rootView.findViewById(ViewIds.scheduleIcon)).setBackgroundResource(ResourceIds.scheduleIconFocused);
                ((BaseTextView) rootView.findViewById(ViewIds.scheduleLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.controlLabelFocused));
            }

            @Override
            public void onUnFocus() {
                scheduleButton.setBackground(null);
                ((BaseImageView) rootView.findViewById(ViewIds.scheduleIcon)).setBackgroundResource(ResourceIds.scheduleIconNormal);
                rootView.findViewById(ViewIds.scheduleButtonFrame).setBackgroundResource(ResourceIds.controlFrameNormal);
                ((BaseTextView) rootView.findViewById(ViewIds.scheduleLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.controlLabelUnfocused));
            }
        });

        playerMenuButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                playerMenuButton.setBackground(null);
                rootView.findViewById(ViewIds.menuButtonFrame).setBackgroundResource(ResourceIds.controlFrameFocused);
                ((BaseImageView) rootView.findViewById(ViewIds.menuIcon)).setBackgroundResource(ResourceIds.menuIconFocused);
                ((BaseTextView) rootView.findViewById(ViewIds.menuLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.controlLabelFocused));
            }

            @Override
            public void onUnFocus() {
                playerMenuButton.setBackground(null);
                ((BaseImageView) rootView.findViewById(ViewIds.menuIcon)).setBackgroundResource(ResourceIds.menuIconNormal);
                rootView.findViewById(ViewIds.menuButtonFrame).setBackgroundResource(ResourceIds.controlFrameNormal);
                ((BaseTextView) rootView.findViewById(ViewIds.menuLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.controlLabelUnfocused));
            }
        });

        sourceButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                sourceButton.setBackground(null);
                rootView.findViewById(ViewIds.sourceButtonFrame).setBackground(ShapeDrawables.getSmallGradient());
                AppUtils.animateScale(rootView.findViewById(ViewIds.sourceButtonFrame), 100, 1.1f);
            }

            @Override
            public void onUnFocus() {
                sourceButton.setBackground(null);
                rootView.findViewById(ViewIds.sourceButtonFrame).setBackgroundResource(ResourceIds.sourceFrameNormal);
                AppUtils.animateScale(rootView.findViewById(ViewIds.sourceButtonFrame), 100, 1.0f);
            }
        });

        playButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                playButton.setBackground(null);
                // The play frame's focused fill is built from a colour string resource.
                playBackground.setBackground(ShapeDrawables.createLargeSolidFromHex(DeviceInfo2.currentActivity.getString(ColorIds.controlPrimary)));
                AppUtils.animateScale(playBackground, 100, 1.0f);
                updatePlayImage();
            }

            @Override
            public void onUnFocus() {
                playButton.setBackground(null);
                playBackground.setBackground(null);
                playBackground.setBackgroundResource(ResourceIds.playFrameNormal);
                AppUtils.animateScale(playBackground, 100, 1.0f);
                updatePlayImage();
            }
        });

        ((BaseTextView) relateLayer.findViewById(ViewIds.relateLayerLabel)).setFont(5);
        nextButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                nextButton.setBackground(null);
                relateLayer.setBackgroundResource(ResourceIds.controlFrameFocused);
                ((BaseTextView) relateLayer.findViewById(ViewIds.relateLayerLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.relateLabelFocused));
                ((BaseImageView) relateLayer.findViewById(ViewIds.relateLayerIcon)).setImageResource(ResourceIds.relateIconFocused);
                AppUtils.animateScale(relateLayer, 100, 1.0f);
            }

            @Override
            public void onUnFocus() {
                nextButton.setBackground(null);
                relateLayer.setBackgroundResource(ResourceIds.controlFrameNormal);
                ((BaseTextView) relateLayer.findViewById(ViewIds.relateLayerLabel)).setTextColor(DeviceInfo2.currentActivity.getResources().getColor(ColorIds.controlPrimary));
                ((BaseImageView) relateLayer.findViewById(ViewIds.relateLayerIcon)).setImageResource(ResourceIds.relateIconNormal);
                AppUtils.animateScale(relateLayer, 100, 1.0f);
            }
        });

        skipIntroButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                skipIntroButton.setBackground(null);
                skipIntroView.setBackgroundResource(ResourceIds.skipFrameFocused);
                ((BaseTextView) rootView.findViewById(ViewIds.skipIntroLabel)).setTextColor(Color.BLACK);
                AppUtils.animateScale(skipIntroView, 100, 1.1f);
            }

            @Override
            public void onUnFocus() {
                skipIntroButton.setBackground(null);
                skipIntroView.setBackgroundResource(ResourceIds.skipFrameNormal);
                ((BaseTextView) rootView.findViewById(ViewIds.skipIntroLabel)).setTextColor(Color.WHITE);
                AppUtils.animateScale(skipIntroView, 100, 1.0f);
            }
        });

        skipOutroButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                skipOutroButton.setBackground(null);
                skipOutroView.setBackgroundResource(ResourceIds.skipFrameFocused);
                AppUtils.animateScale(skipOutroView, 100, 1.1f);
            }

            @Override
            public void onUnFocus() {
                skipOutroButton.setBackground(null);
                skipOutroView.setBackgroundResource(ResourceIds.skipFrameNormal);
                AppUtils.animateScale(skipOutroView, 100, 1.0f);
            }
        });

        cancelAutoNextButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                cancelAutoNextButton.setBackground(null);
                rootView.findViewById(ViewIds.cancelAutoNextFrame).setBackground(ShapeDrawables.createLargeSolidFromHex(DeviceInfo2.currentActivity.getString(ColorIds.controlPrimary)));
                ((BaseImageView) rootView.findViewById(ViewIds.cancelAutoNextIcon)).setImageResource(ResourceIds.cancelIconFocused);
                AppUtils.animateScale(rootView.findViewById(ViewIds.cancelAutoNextFrame), 100, 1.0f);
            }

            @Override
            public void onUnFocus() {
                cancelAutoNextButton.setBackground(null);
                rootView.findViewById(ViewIds.cancelAutoNextFrame).setBackground(ShapeDrawables.createLargeSolidFromHex(DeviceInfo2.currentActivity.getString(ColorIds.cancelAutoNextFill)));
                ((BaseImageView) rootView.findViewById(ViewIds.cancelAutoNextIcon)).setImageResource(ResourceIds.cancelIconNormal);
                AppUtils.animateScale(rootView.findViewById(ViewIds.cancelAutoNextFrame), 100, 1.0f);
            }
        });

        autoNextButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                autoNextButton.setBackground(null);
                rootView.findViewById(ViewIds.autoNextFrame).setBackground(ShapeDrawables.createLargeSolidFromHex(DeviceInfo2.currentActivity.getString(ColorIds.controlPrimary)));
                ((BaseImageView) rootView.findViewById(ViewIds.autoNextIcon)).setImageResource(ResourceIds.controlPlayIconFocused);
                AppUtils.animateScale(rootView.findViewById(ViewIds.autoNextFrame), 100, 1.0f);
            }

            @Override
            public void onUnFocus() {
                autoNextButton.setBackground(null);
                rootView.findViewById(ViewIds.autoNextFrame).setBackgroundResource(ResourceIds.playFrameNormal);
                ((BaseImageView) rootView.findViewById(ViewIds.autoNextIcon)).setImageResource(ResourceIds.controlPlayIcon);
                AppUtils.animateScale(rootView.findViewById(ViewIds.autoNextFrame), 100, 1.0f);
                // Moving focus off the auto-next button while the panel is up cancels its
                // countdown, so auto-play only proceeds if focus stays on it.
                if (autoNextShown) {
                    if (autoNextTimer != null) {
                        autoNextTimer.cancel();
                    }

                    countdownText.setVisibility(View.GONE);
                }
            }
        });

    }

    public float getProgressPercent() {
        // Returns 1 when the bar is not bound.
        return progressBar != null ? progressBar.getPercent() : 1f;
    }

    /**
     * Marks the Skip Intro button as pending while the position is inside the intro range.
     */
    public void checkSkipOutro() {
        // Despite its name, this re-arms skip-intro: inside the intro window, tag 1 lets the next
        // refresh show the button again. Types 1 and 3 are left alone.
        if (player == null) {
            return;
        }

        long pos = player.getCurrentPosition();
        if (skipIntroEnd > 0 && pos > skipIntroStart && pos < skipIntroEnd && !player.isPlayingAd()) {
            if (playType != 1 && playType != 3) {
                skipIntroButton.setTag(1);
            }
        }

    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void showPoster() {
        // The play frame never appears in preview.
        if (!isPreview && playBackground != null) {
            playBackground.setVisibility(View.VISIBLE);
        }
    }

    public void showTimeView() {
        // Non-preview VOD shows the position text. Non-preview time-shift shows neither, and
        // preview shows the live progress view.
        if (!isPreview) {
            if (!isLive) {
                progressTimeText.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }

        liveProgress.setVisibility(View.VISIBLE);
    }

    public int getButtonState() {
        if (skipIntroButton != null) {
            if (skipIntroButton.getTag() != null) {
                return (Integer) skipIntroButton.getTag();
            }
        }

        // -1000 signals a missing button or a missing tag, which matches none of the tag values
        // the callers compare against.
        return -1000;
    }

    /**
     * Shows the auto-play-next countdown panel for the selected related video.
     */
    public void showAutoNext() {
        // Needs a candidate chosen by findNextRelate. Without one the method only hides
        // skip-intro. The controller is shown without auto-hide, and state 3 makes Back pass
        // through.
        if (playType != 1) {
            hideSkipIntro();
            PlaybackUtils.logDebug("dataRelateFirst=>" + autoNextData);
            if (autoNextData != null) {
                playState = 3;
                showController(false);
                autoNextButton.linkTop(cancelAutoNextButton, true);
                autoNextButton.linkDown(relateList, true);
                countdownText.setVisibility(View.VISIBLE);
                autoNextShown = true;
                ((BaseView) rootView).unfocusAll();
                relatePanel.setVisibility(View.VISIBLE);
                relateList.setVisibility(View.VISIBLE);
                PlaybackUtils.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        autoNextButton.takeFocus();
                    }
                });

                relateNameText.setText(vodName);
                relateTitle.setText(autoNextData.getString("title"));
                ((BaseImageView) rootView.findViewById(ViewIds.autoNextImage)).setImageCallback(new BaseImageView.ImageCallback() {

                    @Override
                    public void onImageRemove(BaseImageView imageView) {
                        rootView.findViewById(ViewIds.autoNextPlaceholder).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.autoNextImage).setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageSet(BaseImageView imageView) {
                        rootView.findViewById(ViewIds.autoNextPlaceholder).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.autoNextImage).setVisibility(View.VISIBLE);
                    }
                });

                AppUtils.loadImage(DeviceInfo2.currentActivity, (BaseImageView) rootView.findViewById(ViewIds.autoNextImage), autoNextData.getString("backgroundImage"));
                if (autoNextTimer != null) {
                    autoNextTimer.cancel();
                }

                // The countdown length comes from getAutoNextDelayMs. Each tick shows whole
                // seconds rounded down, and onFinish opens the suggestion through playAutoNext.
                autoNextTimer = new CountDownTimer(PlaybackUtils.getAutoNextDelayMs(), 1000) {
                    @Override
                    public void onFinish() {
                        PlaybackUtils.logDebug("countTimeAuto: onFinish");
                        countdownText.setText("");
                        playAutoNext();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        PlaybackUtils.logDebug("countTimeAuto: " + millisUntilFinished + "_" + countdownText.getVisibility());
                        if (countdownText.getVisibility() != View.VISIBLE) {
                            countdownText.setVisibility(View.VISIBLE);
                        }

                        AppUtils.fadeIn(countdownText, 0);
                        countdownText.setText(AppUtils.getStringRes(StringIds.autoCloseAfter) + "  " + millisUntilFinished / 1000 + "...");
                    }
                };
                autoNextTimer.start();
            }

        }
    }

    public void gotoLive(int timeShift) {
        // Does nothing without a loader. Otherwise shift and clock are reset so the loaded window
        // counts as starting now, playback resumes if it was paused, and the live URL is reloaded
        // with isLive true.
        if (relateLoader != null) {
            liveStartTime = System.currentTimeMillis();
            seekShift2 = 0;
            baseShift = totalDuration;
            PlaybackUtils.logDebug("setLiveTrue: gotoLive");
            isLiveMode2 = true;
            if (playButton != null) {
                if ((Integer) playButton.getTag() != 0) {
                    resumePlayback();
                }

            }

            showController(true);
            updateTitleColor();
            relateLoader.loadUrl(liveUrl, true);
        }

    }

    public void hideBvContainer() {
        PlaybackUtils.logDebug("hideBvPlayContainer=>");
        playBackground.setVisibility(View.GONE);
    }

    public void hideSkipView() {
        if (skipIntroView != null) {
            skipIntroView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the live controller; returns true if it was shown for live playback.
     */
    public boolean showStartOver() {
        // Returns true only when the controller was hidden and the play type is live. In every
        // other case it still shows the controller but returns false.
        if (!isControllerShown()) {
            if (playType == 1) {
                PlaybackUtils.logDebug("checkIsStartOver: " + isLive);
                // Time-shift channels show the time-left label. Others hide the frame and fill the
                // bar on the next handler pass.
                if (isLive) {
                    showPoster();
                    timeLeftText.setVisibility(View.VISIBLE);
                } else {
                    hideBvContainer();
                    PlaybackUtils.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setPercent(1f);
                        }
                    });

                    progressTimeText.setVisibility(View.GONE);
                    timeLeftText.setVisibility(View.GONE);
                }

                if (isLiveMode2) {
                    if (progressTimeText.getVisibility() == View.VISIBLE) {
                        showTimeView();
                    }

                    timeShiftView.getVisibility();
                } else {
                    if (progressTimeText.getVisibility() != View.VISIBLE) {
                        showTimeView();
                    }

                    if (timeShiftView.getVisibility() != View.GONE) {
                        timeShiftView.setVisibility(View.GONE);
                        playButton.setRightFocus(null);
                    }

                }

                vodTitleText.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                liveProgress.setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.a6).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.scheduleLabel).setVisibility(View.VISIBLE);
                scheduleButton.setVisibility(View.VISIBLE);
                scheduleButtonFrame.setVisibility(View.VISIBLE);
                menuButtonFrame.setVisibility(View.VISIBLE);
                relateLayer.setVisibility(View.GONE);
                relateList.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                skipIntroView.setVisibility(View.GONE);
                skipOutroView.setVisibility(View.GONE);
                sourceLayer.setVisibility(View.INVISIBLE);
                rootView.findViewById(ViewIds.skipOutroView).setVisibility(View.GONE);
                ((BaseView) rootView).unfocusAll();
                // Time-shift focuses play; a plain live channel focuses the schedule button.
                if (isLive) {
                    playButton.takeFocus();
                } else {
                    scheduleButton.takeFocus();
                }

                vodTitleText.setText(vodName);
                showController(true);
                return true;
            }
            if (isPreview) {
                liveProgress.setVisibility(View.VISIBLE);
            }
            showController(true);
        }

        showController(true);
        return false;
    }

    /**
     * Shows the standard VOD controller view, used for non-live playback types.
     */
    public boolean showVodController() {
        // Returns true only when the controller was hidden and the playback is not live. Either
        // way the controller ends up shown.
        PlaybackUtils.logDebug("showControllerVod ");
        if (!isControllerShown()) {
            if (playType != 1) {
                ((BaseView) rootView).unfocusAll();
                // With the intro panel visible, focus goes to the skip button unless the panel
                // sits beside the controller. Preview focuses the bar and links it down to the
                // related list when there is a next episode.
                if (skipIntroView != null && skipIntroView.getVisibility() == View.VISIBLE) {
                    if (skipIntroView.getY() != skipIntroHeight) {
                        skipIntroButton.takeFocus();
                    } else {
                        playButton.takeFocus();
                    }
                } else if (isPreview) {
                    progressBar.takeFocus();
                    if (nextEpisode != null && relateList != null) {
                        progressBar.linkDown(relateList, true);
                    }
                } else {
                    playButton.takeFocus();
                }

                showController(true);
                return true;
            }

            showController(true);
        }

        showController(true);
        return false;
    }

    public void onHostPause() {
        hideControllerView();
        // Re-arms an on-screen skip-intro (tag 2) while still inside the intro window, and turns a
        // shown skip-outro (tag 3) back to armed (4), so both can appear again after the host
        // resumes.
        if (getButtonState() == 2) {
            checkSkipOutro();
        }

        if (skipOutroButton != null) {
            if (skipOutroButton.getTag() != null) {
                if (((Integer) skipOutroButton.getTag()).intValue() == 3) {
                    skipOutroButton.setTag(4);
                }
            }
        }

        // Calls the inherited onBackPressed directly, bypassing this class's override.
        super.onBackPressed();
    }

    public void removeTrackingTasks() {
        PlaybackUtils.getHandler().removeCallbacks(trackLiveTask);
        PlaybackUtils.getHandler().removeCallbacks(trackVodTask);
    }

    /**
     * Reports the live-edge flag, not the time-shift flag.
     */
    public boolean isLive() {
        return isLiveMode2;
    }

    public boolean isAutoNextShown() {
        return autoNextShown;
    }

    /**
     * Reports the time-shift flag set by the constructor or setTimeShift.
     */
    public boolean isTimeShift() {
        return isLive;
    }

    public void setRelateFocus(int xpos, int ypos) {
        // Scrolls related row xpos to item ypos.
        relateList.getItem(xpos).scrollListTo(ypos);
    }

    /**
     * Saves progress and releases scheduled tasks and timers before teardown.
     */
    @Override
    public void destroy() {
        PlaybackUtils.logDebug("PlayControl destroy: " + isLiveMode2 + "_" + isLive);
        // Progress is saved and the VOD duration chain reposted while player is still set, before
        // super.destroy runs.
        if (player != null) {
            saveProgress();
            scheduleVodTracking(0);
        }

        super.destroy();
        // Removes every task this class posts on handler, so none runs against a destroyed
        // controller. The tracking tasks, posted on PlaybackUtils' handler, are left to
        // removeTrackingTasks.
        handler.removeCallbacks(hideControllerTask);
        handler.removeCallbacks(requestTimeTask);
        handler.removeCallbacks(seekResumeTask);
        handler.removeCallbacks(seekRunnable);
        if (skipIntroTimer != null) {
            skipIntroTimer.cancel();
        }

        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }

        // Runs last so the static resume point holds the final position.
        saveResume();
    }

    /**
     * Routes the back press based on the current state of the controller:
     * either hides the controller or returns to the skip-intro state.
     */
    @Override
    public boolean onBackPressed() {
        // Returns true when Back was consumed. Every non-live press first notifies clickListener.
        // A hidden controller does not consume the press.
        if (isControllerShown()) {
            if (playType != 1) {
                if (clickListener != null) {
                    clickListener.onClick(null);
                }

                if (playState == 0) {
                    // Paused playback keeps the controller on screen and does not consume Back.
                    if (((Integer) playButton.getTag()).intValue() == 1) {
                        return false;
                    }

                    hideControllerView();
                    return true;
                } else if (playState == 11) {
                    return false;
                } else if (playState == 12) {
                    // From panel-beside-controller mode, Back returns to lone-panel mode: the
                    // panel slides by its current Y minus skipIntroHeight and the same focus trap
                    // is installed as in showSkipIntro. If the panel is not visible, handling
                    // falls through to super.onBackPressed.
                    if (skipIntroView.getVisibility() == View.VISIBLE) {
                        playState = 11;
                        bottomOverlay.setVisibility(View.GONE);
                        hideBvContainer();
                        vodTitleText.setVisibility(View.GONE);
                        subtitleView.setVisibility(View.GONE);
                        liveProgress.setVisibility(View.GONE);
                        scheduleButtonFrame.setVisibility(View.GONE);
                        menuButtonFrame.setVisibility(View.GONE);
                        timeShiftView.setVisibility(View.GONE);
                        relateLayer.setVisibility(View.GONE);
                        progressTimeText.setVisibility(View.GONE);
                        relateList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        skipIntroView.setVisibility(View.VISIBLE);
                        skipOutroView.setVisibility(View.GONE);
                        ((BaseView) rootView).unfocusAll();
                        skipIntroButton.setDownFocus(focusTrap);
                        skipIntroButton.setTopFocus(focusTrap);
                        skipIntroButton.setRightFocus(focusTrap);
                        skipIntroButton.setLeftFocus(focusTrap);
                        focusTrap.setCanFocus(true);
                        moveSkipIntro(((int) skipIntroView.getY()) - skipIntroHeight);
                        focusTrap.setFocusViewListener(new FocusViewListener() {
                            @Override
                            public void onFocus() {
                                if (skipIntroView.getY() != skipIntroHeight) {
                                    moveSkipIntro(-((int) skipIntroView.getY()) + skipIntroHeight);
                                    bottomOverlay.setVisibility(View.VISIBLE);
                                    showPoster();
                                    vodTitleText.setVisibility(View.VISIBLE);
                                    subtitleView.setVisibility(View.GONE);
                                    if (nextEpisode != null && !isPreview) {
                                        relateLayer.setVisibility(View.VISIBLE);
                                    }
                                    showTimeView();
                                    progressBar.setVisibility(View.VISIBLE);
                                    relateList.setVisibility(View.VISIBLE);
                                    focusTrap.unfocusAll();
                                    focusTrap.setCanFocus(false);
                                    PlaybackUtils.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            skipIntroButton.linkDown(progressBar, true);
                                            skipIntroButton.takeFocus();
                                        }
                                    });
                                    playState = 12;
                                }
                            }

                            @Override
                            public void onUnFocus() {
                            }
                        });
                        skipIntroButton.takeFocus();
                        return true;
                    }
                } else if (playState == 2) {
                    return false;
                } else if (playState == 3) {
                    return false;
                }

                return super.onBackPressed();
            }

            // Live: Back hides the controller unless playback is paused.
            if (((Integer) playButton.getTag()).intValue() == 1) {
                return false;
            }

            hideControllerView();
            return true;
        }
        return false;
    }

    /**
     * Requests the stream of the selected source.
     */
    public void selectSource(String id, String vodId) {
        Activity activity = DeviceInfo2.currentActivity;
        String quality = AppUtils.getSelectedQuality();
        // Sends the chosen source id with the user's selected quality. ChannelSourceCallback
        // handles the reply, and the Runnable retries through loginSimple with the channel key.
        ApiRequests.submitSourceUpdate(activity, vodId, quality, id, new ChannelSourceCallback(this, id, vodId), new Runnable() {
            @Override
            public void run() {
                PlaybackUtils.loginSimple(DeviceInfo2.currentActivity, PlaybackUtils.channelKey, id, "");
            }
        });
    }

    @Override
    public boolean isControllerShown() {
        // The controller counts as shown whenever the root view is visible.
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Handles media keys; returns true if the key was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        PlaybackUtils.logDebug("checkOnkeyDown: " + keyCode);
        // These are Android media key codes. 126 (play) resumes and 85 (play/pause) toggles. 86 is
        // stop, 87 next, 88 previous, 89 rewind and 90 fast forward. Other keys go to the
        // superclass.
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Live play/pause goes through beginSeek and endSeek, so resuming rejoins
                    // behind live by the paused time. Other types resume only from tag 1; any
                    // other tag, including ended, pauses.
                    if (playType == 1) {
                        if (((Integer) playButton.getTag()).intValue() == 0) {
                            beginSeek();
                        } else if (((Integer) playButton.getTag()).intValue() == 1) {
                            endSeek();
                        }
                    } else if (((Integer) playButton.getTag()).intValue() == 1) {
                        resumePlayback();
                    } else {
                        pausePlayback();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    restartPlayback();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    // The next, previous, rewind and fast-forward keys are consumed even when
                    // there is nothing to do.
                    playNext();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    playPrevious();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    startProgress();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    stopProgress();
                    return true;
                default:
                    return super.onKeyDown(keyCode);
            }
        }

        resumePlayback();
        return true;
    }

    /**
     * Computes the time shift from the progress-bar value and seeks there.
     */
    public void resumeFromProgress() {
        // Turns the bar position into seconds behind live. A 3600 s window at 0.75 gives 900 s, so
        // seekShift(900) follows.
        int shift = (int) (totalDuration - (this.progressBar.getPercent() * totalDuration));
        resumeCount++;
        PlaybackUtils.logDebug("CheckResume: " + resumeCount + " -- " + shift);
        seekShift(shift);
    }

    public void scheduleTrackTask() {
        // 180,000 ms, so progress is reported every three minutes.
        postRequestTime(180000L);
    }

    @Override
    public boolean hideAfterDelay() {
        return super.hideAfterDelay();
    }

    /**
     * Schedules the watch-progress report after delayMs.
     */
    public void postRequestTime(long delayMs) {
        // Remove-then-post leaves at most one pending progress report.
        handler.removeCallbacks(requestTimeTask);
        handler.postDelayed(requestTimeTask, delayMs);
    }

    /**
     * Skips the superclass update while the play button is in the ended state.
     */
    @Override
    public void updateCloseController() {
        PlaybackUtils.logDebug("updateCloseController=>" + ((Integer) playButton.getTag()).intValue());
        // While ended (tag 2) the superclass update is skipped, so the controller's ended state is
        // kept.
        if (((Integer) playButton.getTag()).intValue() != 2) {
            super.updateCloseController();
        }

    }

    public void setContextString(String contextString) {
        this.contextString = contextString;
    }

    /**
     * Updates progress, time labels and skip buttons, then reschedules itself.
     */
    @Override
    public void refreshProgress() {
        if (player == null) {
            return;
        } else if (player.isPlayingAd()) {
            // During an ad the skip-intro panel is reset and hidden, and the method returns before
            // scheduleRefresh, so the loop stops until something reposts it.
            if (skipIntroButton != null || skipIntroView != null) {
                moveSkipIntro(0);
                hideSkipIntro();
            }

            return;
        }

        BaseActivity activity = DeviceInfo2.currentActivity;
        // PlayerActivity is told about every refresh.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).onUpdatePosition();
        }

        if (playType == 1) {
            if (isLive) {
                // Live window length in seconds
                totalDuration = (int) (liveShiftMs + System.currentTimeMillis() - liveStartTime) / 1000;
                // The live math needs a non-empty timeline and the holders created by setLiveInfo;
                // otherwise the bar keeps its last value.
                if (!player.getCurrentTimeline().isEmpty() && seekPeriod != null && seekWindow != null) {
                    // Position inside the current window, in milliseconds.
                    long currentPeriodOffset = player.getCurrentPosition() - player.getCurrentTimeline().getPeriod(player.getCurrentPeriodIndex(), seekPeriod).getPositionInWindowMs();
                    long defaultPositionMs = player.getCurrentTimeline().getWindow(player.getCurrentWindowIndex(), seekWindow).getDefaultPositionMs();
                    // Moves the window position by baseShift seconds and subtracts the window's
                    // default start, giving the offset from the start of the live window.
                    long timeOffsetMs = currentPeriodOffset + baseShift * 1000L - defaultPositionMs;
                    // Fraction of the window, clamped to 0..1. A 2,700,000 ms offset in a 3600 s
                    // window gives 0.75.
                    float progressValue = Math.max(0.0f, Math.min(1.0f, (float) timeOffsetMs / (totalDuration * 1000)));
                    // The bar is only moved while playing and not being dragged.
                    if (player.getPlayWhenReady() && !seeking) {
                        progressBar.setPercent(progressValue);
                    }

                    if (isLiveMode2) {
                        timeLeftText.setText(AppUtils.getStringRes(StringIds.timeRemaining));
                        if (progressTimeText.getVisibility() == View.VISIBLE) {
                            progressTimeText.setVisibility(View.GONE);
                        }

                        timeShiftView.getVisibility();
                    } else {
                        // Time left before live. 3,600,000 minus 2,700,000 gives 900,000 ms, shown
                        // as "-15:00".
                        long timeLeftMs = totalDuration * 1000L - timeOffsetMs;
                        String formattedTimeLeft = "-" + formatTime(timeLeftMs);
                        PlaybackUtils.logDebug("totalDuration: " + maxShiftMs + "_" + timeLeftMs);
                        // Falling further behind than maxShiftMs jumps back to live, and this pass
                        // returns before scheduleRefresh.
                        if (timeLeftMs > maxShiftMs) {
                            PlaybackUtils.logDebug("totalDuration:>max");
                            gotoLive(0);
                            return;
                        }

                        timeLeftText.setText(formattedTimeLeft);
                        progressTimeText.setVisibility(View.GONE);
                        progressTimeText.setText(formattedTimeLeft);
                        progressTimeText.getVisibility();
                        if (timeShiftView.getVisibility() != View.GONE) {
                            timeShiftView.setVisibility(View.GONE);
                            playButton.setRightFocus(null);
                        }
                    }
                }
            } else {
                // A live channel without time-shift shows a full bar.
                progressBar.setPercent(1f);
            }

            scheduleRefresh();
            return;
        }

        if (isPreview) {
            progressBar.setPercent(1f);
        }

        long duration = player == null ? 0 : player.getDuration();
        long playerPosition = player == null ? 0 : player.getCurrentPosition();
        // An unknown or zero duration ends the pass without rescheduling.
        if (duration <= 0) {
            return;
        }

        // The position is clamped to the duration, so the end check below can match exactly.
        if (playerPosition > duration) {
            playerPosition = duration;
        }

        // Drop skip times already passed
        for (int i = skipTimes.size() - 1; i >= 0; i--) {
            if (playerPosition > ((Integer) skipTimes.get(i)).intValue()) {
                skipTimes.remove(i);
            }
        }

        // After a seek, allow the skip outro only if the target is not near the end
        if (seekTarget != 0) {
            // With a 1,800,000 ms duration, a seek to 1,795,000 is not below 1,790,000, so
            // allowResume becomes false and skip-outro stays hidden.
            allowResume = seekTarget < duration - 10000;
            seekTarget = 0;
        }

        // An unset intro start becomes 1 s, so the button does not show at position 0.
        if (skipIntroStart == 0) {
            skipIntroStart = 1000;
        }

        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            PlaybackUtils.logDebug("currentPlayer position: " + playerPosition + "_" + skipIntroEnd);
            // Within the intro window the button shows when armed (tag 1), or when shown (tag 2)
            // with the button or panel hidden. Reaching the intro end hides it and marks it done
            // (22). Positions past the intro end, or an open auto-next panel, fully reset the
            // panel.
            if (!isAutoNextShown() && playerPosition <= skipIntroEnd) {
                if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                    if (playerPosition < skipIntroEnd && playerPosition > skipIntroStart && !player.isPlayingAd()) {
                        if (skipIntroButton != null
                                && (getButtonState() == 1 || getButtonState() == 2 && (skipIntroButton.getVisibility() != View.VISIBLE || skipIntroView.getVisibility() != View.VISIBLE))) {
                            showSkipIntro();
                        }
                    } else if (playerPosition >= skipIntroEnd && skipIntroButton != null) {
                        hideSkipIntro();
                        skipIntroButton.setTag(22);
                    }
                } else {
                    hideSkipIntro();
                }
            } else {
                hideSkipIntro();
                moveSkipIntro(0);
                hideSkipView();
                skipIntroButton.setTag(22);
            }

        }

        // Threshold is duration minus outroOffset: with 1,800,000 and 60,000 it is 1,740,000 ms.
        // Past it, with a next episode, allowResume set and the button armed (tag 4), the outro
        // panel shows.
        int thresholdPosition = (int) (duration - outroOffset);
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            if (playerPosition > thresholdPosition && thresholdPosition > 0 && nextEpisode != null && allowResume) {
                if (skipOutroButton != null && skipOutroButton.getTag() != null && ((Integer) skipOutroButton.getTag()).intValue() == 4) {
                    showSkipOutro();
                }

            } else if (skipOutroView.getVisibility() == View.VISIBLE) {
                skipOutroView.setVisibility(View.GONE);
                if (skipIntroTimer != null) {
                    skipIntroTimer.cancel();
                }

            }

        }

        TextView timeView = progressTimeText;
        if (timeView != null) {
            timeView.setText(formatTime(playerPosition) + " / " + formatTime(duration));
        }

        if (playType != 1) {
            if (player != null && player.getPlayWhenReady() && !seeking && !isPreview) {
                // The bar follows the position only while playing, not dragging and not in
                // preview.
                progressBar.setPercent(Math.max(0f, Math.min(((float) playerPosition) / duration, 1f)));
            }

            if (!isPreview) {
                // After the clamp, position equal to duration means the end was reached.
                // onVodEnded then runs on every refresh while it stays there.
                if (player != null && playerPosition == duration && !player.isPlayingAd()) {
                    onVodEnded();
                }

            }

        }

        scheduleRefresh();
    }

    /**
     * Loads the detail of the video with the given id.
     */
    public void showVodDetail(String id, String string) {
        PlaybackUtils.logDebug("fGetVODDetail: showMovie " + id);
        // VodDetailCallback handles the reply, and a "view/watch" activity report is sent at the
        // same time.
        PlaybackUtils.showLoadingScreen();
        ApiRequests.fetchVodInfo(DeviceInfo2.currentActivity, id, new VodDetailCallback(this, id, string));
        ActivityReporter.report("view", "watch", "vod", id);
    }

    public void setEpisodes(String episodeJson) {
        // A null or empty string leaves nextEpisode, prevEpisode and episodeList unchanged.
        if (episodeJson == null || episodeJson.length() <= 0) {
            return;
        }

        episodeList = new JsonWrapper(episodeJson);
        nextEpisode = null;
        prevEpisode = null;

        for (int i = 0; i < episodeList.arrayLength(); i++) {
            // Finds the current episode by number and takes its neighbours. If no number matches,
            // both stay null, so next and previous do nothing.
            if (episodeList.getJsonAt(i).getInt("episodeNumber") == episodeNumber) {
                if (i < episodeList.arrayLength() - 1) {
                    nextEpisode = episodeList.getJsonAt(i + 1);
                }

                if (i > 0) {
                    prevEpisode = episodeList.getJsonAt(i - 1);
                }
                break;
            }
        }

        // A next episode outside preview shows the next button and links focus play → next and
        // next → related list. Otherwise the next layer is hidden, and preview links the bar down
        // instead.
        if (nextEpisode != null && !isPreview) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setBackground(null);
            relateLayer.setVisibility(View.VISIBLE);
            nextButton.linkDown(relateList, false);
            playButton.linkRight(nextButton, true);
            return;
        }

        relateLayer.setVisibility(View.GONE);
        if (isPreview && nextEpisode != null) {
            progressBar.linkDown(relateList, true);
        }

    }

    /**
     * Cancels the skip-outro countdown.
     */
    public void cancelSkipTimer() {
        if (skipIntroTimer != null) {
            skipIntroTimer.cancel();
        }

    }

    public void setLiveInfo(String shiftParam, int liveShiftSeconds, String liveInfo, int maxShift, int maxShiftSeconds, int dvrType) {
        // Restarts the window clock. The seconds become milliseconds: 7200 gives liveShiftMs
        // 7,200,000.
        liveStartTime = System.currentTimeMillis();
        this.shiftParam = shiftParam;
        liveShiftMs = liveShiftSeconds * 1000;
        maxShiftMs = maxShiftSeconds * 1000;
        this.liveInfo = liveInfo;
        // baseShift is in seconds, as seekToShift, gotoLive and refreshProgress count it.
        baseShift = liveShiftSeconds;
        this.maxShift = maxShift;
        this.dvrType = dvrType;

        PlaybackUtils.logDebug("setLiveTrue: info, isDVRStream=" + dvrType);
        isLiveMode2 = true;
        // Creating these holders enables the live branch of refreshProgress.
        seekPeriod = new Timeline.Period();
        seekWindow = new Timeline.Window();
        progressBar.setPercent(1f);
    }

    public void removeCallbacks2() {
        // Removes the handler tasks, including the refresh loop, without saving progress or
        // cancelling timers.
        handler.removeCallbacks(hideControllerTask);
        handler.removeCallbacks(seekResumeTask);
        handler.removeCallbacks(seekRunnable);
        handler.removeCallbacks(requestTimeTask);
    }

    public void scheduleRefresh() {
        // Replaces any pending refresh, so the loop runs at most once per second.
        handler.removeCallbacks(hideControllerTask);
        handler.postDelayed(hideControllerTask, 1000L);
    }

    public void setSkipIntroStart(int offset) {
        // Milliseconds, compared against the player position.
        skipIntroStart = offset;
    }

    public void setSkipIntroEnd(int offset) {
        skipIntroEnd = offset;
    }

    public void setTimeShift(boolean isLive) {
        // Relinks focus for the new mode. Turning time-shift on also installs ProgressListener;
        // turning it off does not remove it.
        this.isLive = isLive;
        updateButtons();
        if (isLive) {
            showProgressBar();
        }

    }

    public void setSkipTimes(Vector times) {
        // Replaces the list with the given entries, each cast to Integer.
        skipTimes.clear();

        for (int i = 0; i < times.size(); i++) {
            skipTimes.add((Integer) times.get(i));
        }

    }

    public void resumePlayback() {
        // Tag 0 and state 0 mean normal playing mode, and the resume is reported under the play
        // type's label.
        playState = 0;
        playButton.setTag(0);
        player.setPlayWhenReady(true);
        updatePlayImage();
        String type = "";
        if (playType == 1) {
            type = "live";
        } else if (playType == 2) {
            type = "vod";
        } else if (playType == 1001 || playType == 4) {
            type = "programme";
        }

        ActivityReporter.report("watch", "resumed", type, vodId);
    }

    public void setOutroOffset(int offset) {
        // Milliseconds before the end where the skip-outro window starts.
        outroOffset = offset;
    }

    public void setPlayerCallback(ProgramGuideView callback) {
        playerCallback = callback;
    }

    public void setStateListener(PlayStateListener listener) {
        stateListener = listener;
    }

    /**
     * Populates the related-category list from raw JSON and wires its focus animations.
     */
    public void setRelateData(String relateDataJson, int type) {
        // Builds one row per group of the related JSON. Each row gets a RelateAdapter over the
        // group's data and item JSON. A null or empty string leaves the list and autoNextData
        // unchanged.
        if (relateDataJson == null || relateDataJson.isEmpty()) {
            return;
        }

        relateJson = new JsonWrapper(relateDataJson);
        relateList.clearItems();

        for (int i = 0; i < relateJson.arrayLength(); i++) {
            final NewCateList.CategoryItem2 item = new NewCateList.CategoryItem2(rootView.getContext());
            relateList.addItem(item);
            JsonWrapper group = relateJson.getJsonAt(i % relateJson.arrayLength());
            item.getTextView().setText(group.getString("title"));
            PlaybackUtils.logDebug("checkTitleRelate: " + group.getString("title"));
            PlaybackUtils.logDebug("relate=>isHideTitle: " + group.getInt("isHideTitle"));
            final MovieDetailActivity.RelateAdapter adapter = new MovieDetailActivity.RelateAdapter(group.getJson("data"), item.getListView(), group.getJson("item"));
            item.getListView().setOnItemFocus(adapter);
            item.getListView().setOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long rowId) {
                    // VOD opens the picked item. Programmes play it with the whole related JSON
                    // and its position, so the next controller can rebuild the same list.
                    if (playType == 2) {
                        PlaybackUtils.openMedia(adapter.getItem(position));
                    } else if (playType == 1001 || playType == 4) {
                        PlaybackUtils.logDebug("PlayProgram: " + adapter.getItem(position));
                        PlaybackUtils.playEpisodeDefault(
                                adapter.getItem(position).getString("id"),
                                adapter.getItem(position).getString("title"),
                                contextString,
                                relateJson != null ? relateJson.toString() : "",
                                position
                        );
                    }

                }
            });

            item.getListView().setAdapter(adapter);
        }

        // Pressing down goes to the list from the bar in preview, otherwise from play and next.
        if (isPreview) {
            progressBar.linkDown(relateList, true);
        } else {
            playButton.linkDown(relateList, true);
            nextButton.setDownFocus(relateList);
        }

        if (relateJson.arrayLength() > 0) {
            // Parks the list at its resting Y of 912 scaled.
            relateList.setY(DeviceInfo2.scale(912));
            relateList.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    // Waits 50 ms and rechecks focus so quick focus passes do not animate. On
                    // entry the list rises (to 350 in auto-next, 500 otherwise) and the covering
                    // controls fade out.
                    relateList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!relateList.isFocusedInTree()) {
                                return;
                            }

                            if (autoNextShown) {
                                AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(350));
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.cancelAutoNextFrame), 200);
                                AppUtils.fadeOut(relateTitle, 200);
                                AppUtils.fadeOut(countdownText, 200);
                                AppUtils.fadeOut(relateNameText, 200);
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.kd), 200);
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.autoNextFrame), 200);
                                AppUtils.fadeOut(skipIntroView, 200);
                                return;
                            }

                            AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(500));
                            AppUtils.fadeOut(progressBar, 200);
                            AppUtils.fadeOut(playBackground, 200);
                            AppUtils.fadeOut(relateLayer, 200);
                            AppUtils.fadeOut(progressTimeText, 200);
                            AppUtils.fadeOut(skipIntroView, 200);
                        }
                    }, 50L);
                }

                @Override
                public void onUnFocus() {
                    // Same 50 ms recheck on exit. The list returns to 550 in auto-next or 912
                    // otherwise, and the faded controls fade back in.
                    relateList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (relateList.isFocusedInTree()) {
                                return;
                            }

                            if (autoNextShown) {
                                AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(550));
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.cancelAutoNextFrame), 200);
                                AppUtils.fadeIn(relateTitle, 200);
                                AppUtils.fadeIn(relateNameText, 200);
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.kd), 200);
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.autoNextFrame), 200);
                                AppUtils.fadeIn(skipIntroView, 200);
                                return;
                            }

                            AppUtils.fadeIn(progressBar, 200);
                            AppUtils.fadeIn(playBackground, 200);
                            AppUtils.fadeIn(relateLayer, 200);
                            AppUtils.fadeIn(progressTimeText, 200);
                            AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(912));
                            AppUtils.fadeIn(skipIntroView, 200);
                        }
                    }, 50L);
                }
            });
        }

        // Picks the auto-next candidate from the new data.
        findNextRelate();
    }

    /**
     * Populates the related list, passing the given context to each row's adapter.
     */
    public void setRelateDataByTitle(String relateDataJson, String itemContext) {
        // Same as setRelateData, except that every row's adapter gets itemContext. A VOD pick is
        // enqueued before it opens, and leaving the list in auto-next also fades the countdown
        // back in.
        if (relateDataJson == null) {
            return;
        }

        if (relateDataJson.length() == 0) {
            return;
        }

        relateJson = new JsonWrapper(relateDataJson);
        relateList.clearItems();

        for (int i = 0; i < relateJson.arrayLength(); i++) {
            final NewCateList.CategoryItem2 item = new NewCateList.CategoryItem2(rootView.getContext());
            relateList.addItem(item);
            JsonWrapper group = relateJson.getJsonAt(i % relateJson.arrayLength());
            PlaybackUtils.logDebug("setRelateData: " + group);
            item.getTextView().setText(group.getString("title"));
            final MovieDetailActivity.RelateAdapter adapter = new MovieDetailActivity.RelateAdapter(group.getJson("data"), item.getListView(), itemContext);
            item.getListView().setOnItemFocus(adapter);
            item.getListView().setOnItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long rowId) {
                    if (playType == 2) {
                        JsonWrapper selected = adapter.getItem(position);
                        PlaybackUtils.enqueueNode(selected);
                        PlaybackUtils.openMedia(selected);
                    } else if (playType == 1001 || playType == 4) {
                        PlaybackUtils.playEpisodeDefault(
                                adapter.getItem(position).getString("id"),
                                adapter.getItem(position).getString("title"),
                                contextString,
                                relateJson != null ? relateJson.toString() : "",
                                position
                        );
                    }

                }
            });

            item.getListView().setAdapter(adapter);
        }

        if (isPreview) {
            progressBar.linkDown(relateList, true);
        } else {
            playButton.linkDown(relateList, true);
            nextButton.setDownFocus(relateList);
        }

        if (relateJson.arrayLength() > 0) {
            relateList.setY(DeviceInfo2.scale(912));
            relateList.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    relateList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!relateList.isFocusedInTree()) {
                                return;
                            }

                            if (autoNextShown) {
                                AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(350));
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.cancelAutoNextFrame), 200);
                                AppUtils.fadeOut(relateTitle, 200);
                                AppUtils.fadeOut(countdownText, 200);
                                AppUtils.fadeOut(relateNameText, 200);
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.kd), 200);
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.autoNextFrame), 200);
                                AppUtils.fadeOut(skipIntroView, 200);
                            } else {
                                AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(500));
                                AppUtils.fadeOut(progressBar, 200);
                                AppUtils.fadeOut(playBackground, 200);
                                AppUtils.fadeOut(relateLayer, 200);
                                AppUtils.fadeOut(progressTimeText, 200);
                                AppUtils.fadeOut(skipIntroView, 200);
                            }
                        }
                    }, 50L);
                }

                @Override
                public void onUnFocus() {
                    relateList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (relateList.isFocusedInTree()) {
                                return;
                            }

                            if (autoNextShown) {
                                AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(550));
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.cancelAutoNextFrame), 200);
                                AppUtils.fadeIn(relateTitle, 200);
                                AppUtils.fadeIn(countdownText, 200);
                                AppUtils.fadeIn(relateNameText, 200);
                                AppUtils.fadeOut(rootView.findViewById(ViewIds.kd), 200);
                                AppUtils.fadeIn(rootView.findViewById(ViewIds.autoNextFrame), 200);
                                AppUtils.fadeIn(skipIntroView, 200);
                                return;
                            }

                            AppUtils.fadeIn(progressBar, 200);
                            AppUtils.fadeIn(playBackground, 200);
                            AppUtils.fadeIn(relateLayer, 200);
                            AppUtils.fadeIn(progressTimeText, 200);
                            AppUtils.animateTranslate(relateList, 200, 0, DeviceInfo2.scale(912));
                            AppUtils.fadeIn(skipIntroView, 200);
                        }
                    }, 50L);
                }
            });
        }

        findNextRelate();
    }

    public void setResetListener(ResetListener listener) {
        sourceListener = listener;
    }

    /**
     * Hides the controller and shows the Skip Intro button again while still in the intro.
     */
    public void hideControllerView() {
        // Hiding the root is what isControllerShown checks. The popup manager gets a check 2 s
        // later.
        rootView.setVisibility(View.GONE);
        PlaybackUtils.logDebug("requestShowPopup:  dohideController");
        PopupManager.getInstance().scheduleShowCheck(2000L);
        // If skip-intro was shown and the position is still in the intro window, it is reshown as
        // a lone panel. checkSkipOutro sets tag 1 and showSkipIntro then sets 2.
        if (getButtonState() == 2) {
            if (player != null && !player.isPlayingAd()) {
                long currentPosition = player.getCurrentPosition();
                if (skipIntroEnd > 0 && currentPosition > skipIntroStart && currentPosition < skipIntroEnd && !player.isPlayingAd()) {
                    if (playType != 1 && playType != 3) {
                        checkSkipOutro();
                        moveSkipIntro(0);
                        showSkipIntro();
                    }
                }
            }
        }
    }

    public void seekFromPlayer(long position) {
        // Ads and positions of 0 or below are ignored.
        if (player.isPlayingAd()) {
            return;
        }

        PlaybackUtils.logDebug("setSeekToFromPlayActivity: " + player.getDuration() + " -- " + player.isPlayingAd());
        if (position > 0) {
            // Clamped to 2 s before a known end. A duration under 2 s can make that negative, for
            // example 1,500 → -500, which then becomes 0.
            if (position >= player.getDuration() && player.getDuration() > 0) {
                position = player.getDuration() - 2000;
            }

            if (position < 0) {
                position = 0;
            }

            // Recorded so the next refresh can recompute allowResume from this target.
            seekTarget = position;
            if (player != null) {
                player.seekTo(position);
            }

        }

    }

    /**
     * Shows the play controller view and, when requested, schedules its auto-hide.
     */
    public void showController(boolean autoHide) {
        PopupManager.getInstance().scheduleShowCheck(2000L);
        // Cancels the popup manager's scheduled tasks and asks it for a check in 2 s.
        PopupManager.getInstance().cancelScheduledTasks();
        if (this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
        }

        // Auto-hide is skipped in the ended state, so the replay button stays on screen.
        if (autoHide && (Integer) playButton.getTag() != 2) {
            super.hideAfterDelay();
        }

    }

    public void setUrlListener(PlayUrlListener listener) {
        relateLoader = listener;
    }

    /**
     * Sets up live playback at the live edge, with the window clock starting now. Stream URLs and
     * time-shift parameters come later through setLiveUrl, setVodUrl, setLiveInfo and
     * setUrlListener.
     */
    public PlayControl(ExoPlayer player, View rootView, String id, String category, String vodName, int playType, String contextString,
                       String episodeJson, String currentEpisodeId, String playHint, boolean isLive, String categories, String mainCategory) {
        this.playStartTime = System.currentTimeMillis();
        this.mainCategory = mainCategory;
        this.categories = categories;
        PlaybackUtils.logDebug("setLiveTrue: init");
        isLiveMode2 = true;
        liveStartTime = System.currentTimeMillis();
        playState = 0;
        hideDelayMs = 5000L;
        handler.removeCallbacks(hideControllerTask);
        resetState();
        this.isLive = isLive;
        this.player = player;
        this.rootView = rootView;
        this.playType = playType;
        this.vodId = id;
        this.categoryId = category;
        this.vodName = vodName;
        this.contextString = contextString;
        // Assigned before initControls, whose live path parses episodeJson into the source list.
        this.episodeJson = episodeJson;
        this.currentEpisodeId = currentEpisodeId;
        this.playHint = playHint;
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }
        // Binds the views before the tags and listeners that use them are set.
        bindViews();
        playButton.setTag(0);
        progressBar.setPercent(1f);
        initControls();
        // Starts the live tracking chain with its first run after 60 s.
        scheduleLiveTracking(60000);
        new JsonWrapper(categories);
        BaseBundle bundle = new Bundle();
        bundle.putString("channel_id", vodId);
        bundle.putString("channel_name", this.vodName);
        bundle.putString("main_category", mainCategory);
        bundle.putString("categories", categories);
        bundle.putString("platform", AppUtils.getAppPlatform());
        bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
    }

    public interface PlayUrlListener {
        /**
         * isLive is true for the live URL from gotoLive and false for the time-shifted URL from
         * seekToShift.
         */
        void loadUrl(String url, boolean isLive);
    }

    public interface ResetListener {
        /**
         * Called by restartVod before playback returns to 0.
         */
        void onReset();
    }

    /**
     * Declares no methods; setStateListener only stores the instance.
     */
    public interface PlayStateListener {
    }

}

/*
 * Shows one promotional record, held as a JsonWrapper, as a popup: either a static banner with a
 * primary and a close button, or a video played in ExoPlayer. Video records whose adsType is
 * "vast" go through the IMA ads loader over a bundled local asset; any other type is played as
 * HLS. setData stores the record and calls showBanner, which picks the layout, wires focus and
 * click handlers and, for video, calls startPlayer. A video popup becomes visible only once the
 * player reaches READY. hide releases the player and ads loader, cancels both skip timers and the
 * pending handler tasks, then hands the record back to PopupManager. The shared skippable flag,
 * read by handleKey, SkipCountdown and SkipKeyListener, decides whether back and skip keys may
 * close the popup.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.drm.SigmaHelper;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.EventLogger;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.altevel.player.HlsMediaSource;

import java.io.IOException;
import java.util.List;

/**
 * Implements View.OnClickListener so it can serve as the click listener of the video click area;
 * that click only ends the popup flow and does not hide the popup.
 */
public class PopupAdView extends PopupView implements View.OnClickListener {

    /**
     * Built fresh in each startPlayer call, then released and set to null in hide; countdownTask
     * checks for null, so its loop stops once the player is gone.
     */
    private ExoPlayer player;
    private Handler handler;
    private PlayerView playerView;
    /**
     * initContent points targetButton and skipButton at the banner's primary and close buttons,
     * and the video branch of showBanner repoints them at the video buttons. Which views they hold
     * therefore depends on the last branch that ran.
     */
    TVBaseButton targetButton;
    TVBaseButton skipButton;
    TVBaseButton okButton;
    TVBaseButton cancelButton;
    BaseTextView countdownText;
    /**
     * Stays null until setData. hide only logs it and passes it to PopupManager, and onBannerClick
     * checks it, but showBanner, onTargetClick and onPrimaryClick read it without a null check.
     */
    private JsonWrapper bannerData = null;
    /**
     * Exists only for non-vast video with a positive skipTime. showBanner creates it, but it is
     * started from the READY branch of the player listener, so the countdown does not run while
     * the video is still loading.
     */
    private CountDownTimer skipTimer;
    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    private DataSource.Factory dataSourceFactory;
    /**
     * Read from "position" in showBanner: 2 selects the static banner layout, and every other
     * value takes the video path.
     */
    private int bannerPosition = 0;


    public PopupAdView(Context context) {
        super(context);
    }

    /**
     * Starts true. A non-vast countdown sets it to false until the countdown finishes; a vast
     * record sets it to false until SkipCountdown sees the last ad of a pod. While it is false,
     * handleKey swallows the back key and SkipKeyListener reports an ad error instead of hiding.
     */
    boolean skippable = true;
    private int backgroundRes = ResourceIds.bgButtonNormal;
    /**
     * Taken from the record's "skipTime". For non-vast video it is the length of the skip lock in
     * seconds; for vast it is passed on as adSkipTime and serves as the fallback skip delay in
     * onAdEvent.
     */
    int skipSeconds = 0;
    /**
     * Holds the SkipCountdown for the IMA ad now playing; each STARTED event cancels the previous
     * one before creating a new one.
     */
    private CountDownTimer adSkipTimer;

    // Closes the popup when playback has not started in time
    private final Runnable cancelPlayerTask = new Runnable() {
        @Override
        public void run() {
            PlaybackUtils.logDebug("cancelPlayer call");
            PopupAdView.this.hide();
        }
    };
    /**
     * Built lazily by initAdsMediaSource and reused by later calls. hide releases it; a failed
     * init releases it and sets it to null.
     */
    private AdsLoader adsLoader;
    private AdsMediaSource adsMediaSource;

    /**
     * Builds a bandwidth meter from the current activity's application context and hands it to
     * createSourceFactory, which supplies the actual data source chain.
     */
    private DataSource.Factory createHttpDataSourceFactory(boolean logContentNotFound) {
        return createSourceFactory(new DefaultBandwidthMeter.Builder(DeviceInfo2.currentActivity.getApplicationContext()).build());
    }

    ImaSdkFactory imaSdkFactory;
    private ImaSdkSettings imaSettings;

    /**
     * Given to DefaultMediaSourceFactory as its ads loader provider. It returns the one shared
     * loader for whatever configuration is requested, so adsLoader must be set before the factory
     * asks for it.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return adsLoader;
    }


    /**
     * Wraps mediaSource in an AdsMediaSource that uses contentUrl as the ad tag. The result is
     * left in adsMediaSource, or null on any failure, and startPlayer checks that field to decide
     * between prepare and hide.
     */
    private void initAdsMediaSource(MediaSource mediaSource, Uri contentUrl, int adSkipTime) {
        try {
            PlaybackUtils.logDebug("CheckAdEvent:if" + DeviceInfo2.currentActivity.getPackageManager().hasSystemFeature("android.software.webview"));

            // The loader and its event listener are created only once, so the lambda keeps the
            // adSkipTime of the call that built it; later calls only reattach the player.
            if (adsLoader == null) {
                imaSdkFactory = ImaSdkFactory.getInstance();
                imaSettings = imaSdkFactory.createImaSdkSettings();
                // Limits the IMA SDK to 8 VAST wrapper redirects per ad tag.
                imaSettings.setMaxRedirects(8);

                ImaAdsLoader.Builder builder = new
                        ImaAdsLoader.Builder(DeviceInfo2.currentActivity);

                builder.setImaSdkSettings(this.imaSettings);
                // Each phase (VAST load, media load, ad preload) gets 10 seconds, separate from
                // the 10 second cancelPlayerTask started in startPlayer.
                builder.setVastLoadTimeoutMs(10000);
                builder.setMediaLoadTimeoutMs(10000);
                builder.setAdPreloadTimeoutMs(10000L);
                // The IMA SDK does not move focus to its own skip button; skipping goes through
                // adSkipButton, which SkipCountdown focuses once the delay ends.
                builder.setFocusSkipButtonWhenAvailable(false);
                builder.setAdEventListener(event -> onAdEvent(adSkipTime, event));
                this.adsLoader = builder.build();
            }

            // ImaAdsLoader needs its player set before the player is prepared with the ads source,
            // and startPlayer prepares only after this method returns.
            this.adsLoader.setPlayer(player);
            DefaultMediaSourceFactory adsMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setLocalAdInsertionComponents(this::getAdsLoader, playerView);

            this.adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(contentUrl), com.google.common.collect.ImmutableList.of("", contentUrl),
                    adsMediaSourceFactory, adsLoader, playerView);

        } catch (Exception e) {
            // Any failure releases the loader and clears both fields, so the next call builds a
            // fresh loader and startPlayer sees a null source and hides the popup.
            if (adsLoader != null) {
                adsLoader.release();
                adsLoader = null;
            }
            adsMediaSource = null;
            PlaybackUtils.logDebug("sssss: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Logs click_banner with the same four fields that showBanner sends with show_banner. It hides
     * the popup first and then passes the target to ClickRouter. Without bannerData, the analytics
     * step is skipped but the hide and dispatch still happen.
     */
    private void onBannerClick(JsonWrapper target) {
        if (bannerData != null) {
            PlaybackUtils.logDebug("click_banner: " + target);
            Bundle params = new Bundle();
            params.putString("banner_id", bannerData.getString("id"));
            params.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
            params.putString("platform", AppUtils.getAppPlatform());
            params.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
            AnalyticsTracker.getInstance().logEvent("click_banner", params);
        }

        this.hide();
        ClickRouter.dispatch(target, this);
    }

    /**
     * True only when the record has a "target" object whose int "target" is neither 12 nor -1. For
     * example, {"target":{"target":3}} gives true, while a target object without an inner "target"
     * key gives false.
     */
    private boolean hasValidTarget() {
        if (bannerData != null && bannerData.has("target")) {
            JsonWrapper target = bannerData.getJson("target");
            if (target.has("target")) {
                int targetNumber = target.getInt("target");
                return targetNumber != 12 && targetNumber != -1;
            }
        }
        return false;
    }

    /**
     * Of all the IMA event types, only STARTED and ALL_ADS_COMPLETED change state here; the rest
     * are only logged.
     */
    private void onAdEvent(int adSkipTime, AdEvent adEvent) {
        PlaybackUtils.logDebug("checkAdEvent=>: " + adEvent.getType());
        Ad ad;
        switch (adEvent.getType()) {
            case LOADED:
            case CONTENT_PAUSE_REQUESTED:
            case CONTENT_RESUME_REQUESTED:
            case CLICKED:
            case COMPLETED:
            case PAUSED:
            case RESUMED:
                break;
            // Events with no Ad attached are ignored, so no skip countdown starts for them.
            case STARTED:
                if (adEvent.getAd() != null) {
                    if (imaSdkFactory.createAdDisplayContainer() != null && imaSdkFactory.createAdDisplayContainer().getAdContainer() != null) {
                        imaSdkFactory.createAdDisplayContainer().getAdContainer().clearFocus();
                    }
                    ad = adEvent.getAd();
                    double time;
                    // The delay is the smaller of adSkipTime seconds and the ad's own skip offset,
                    // and falls back to adSkipTime when that minimum is not positive. With
                    // adSkipTime 5 and offset 3 it is min(5000, 3000) = 3000 ms. With an offset of
                    // -1 it is min(5000, -1000) = -1000, which resets to 5000.
                    time = (double) (adSkipTime * 1000);
                    double skiptime = 1000.0D * ad.getSkipTimeOffset();
                    time = Math.min(time, skiptime);
                    if (time <= 0.0D) {
                        time = (double) (adSkipTime * 1000);
                    }

                    PlaybackUtils.logDebug("checktimeskip: " + time);
                    // If the delay reaches the ad's length it becomes 0, and the skip button is
                    // hidden instead. A 5000 ms delay on a 4 s ad gives 0.
                    if (time >= 1000.0D * ad.getDuration()) {
                        time = 0.0D;
                    }
                    // Only one skip countdown runs at a time, even when several ads in a pod start
                    // one after another.
                    if (adSkipTimer != null) {
                        adSkipTimer.cancel();
                    }
                    PlaybackUtils.logDebug("checktimeskip: " + time);
                    if (time > 0.0D) {
                        PlaybackUtils.logDebug("checktimeskip: " + time);
                        ((BaseView) content.findViewById(ViewIds.adSkipButton)).setVisibility(View.VISIBLE);
                        content.findViewById(ViewIds.adSkipText).setBackgroundColor(Color.BLACK);
                        ((BaseView) content.findViewById(ViewIds.adSkipButton)).setOnKeyDownListener(null);
                        adSkipTimer = new SkipCountdown(this, (long) time, 1000L, ad);
                        adSkipTimer.start();
                    } else {
                        ((BaseView) content.findViewById(ViewIds.adSkipButton)).setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case SKIPPABLE:
                break;
            // The popup closes after the last ad, so the bundled content asset behind the ads is
            // never shown on its own.
            case ALL_ADS_COMPLETED:
                PlaybackUtils.logDebug("adevent: ALL_ADS_COMPLETED");
                this.hide();
                break;
        }

    }

    /**
     * Attached to the video skip button only once skipping is allowed.
     */
    private void onHideClick(View v) {
        PlaybackUtils.logDebug("onclick: hide");
        PopupManager.getInstance().finishPopupFlow();
        this.hide();
    }

    /**
     * Ends the popup flow. Only when the record has a target does it go on to onBannerClick, which
     * hides the popup; without a target the popup stays open.
     */
    private void onTargetClick(View v) {
        PlaybackUtils.logDebug("onclick: onClickTarget");
        PopupManager.getInstance().finishPopupFlow();
        if (bannerData.has("target")) {
            JsonWrapper target = bannerData.getJson("target");
            this.onBannerClick(target);
        }

    }

    /**
     * Handler for the static banner's primary button; it takes the same steps as onTargetClick.
     */
    private void onPrimaryClick(View v) {
        PopupManager.getInstance().finishPopupFlow();
        if (bannerData.has("target")) {
            JsonWrapper target = bannerData.getJson("target");
            this.onBannerClick(target);
        }

    }

    /**
     * The close button hides the popup directly; hide ends the popup flow itself.
     */
    private void onCloseClick(View v) {
        this.hide();
    }

    /**
     * Requires bannerData to be set. It records the show with ReportStats when "reportInfo" is
     * present, logs show_banner, and then builds either the static banner or the video layout
     * based on "position".
     */
    private void showBanner() {
        PlaybackUtils.logDebug("CheckShowBanner " + bannerData);

        // Report stats for banner show
        if (bannerData.has("reportInfo")) {
            ReportStats.getInstance().recordEvent(2, bannerData.getJson("reportInfo"));
        }

        Bundle params = new Bundle();
        params.putString("banner_id", bannerData.getString("id"));
        params.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
        params.putString("platform", AppUtils.getAppPlatform());
        params.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
        AnalyticsTracker.getInstance().logEvent("show_banner", params);
        this.bannerPosition = bannerData.getInt("position");
        if (bannerPosition == 2) {
            // A static banner is shown at once, with no player, so the popup flow ends here rather
            // than waiting on playback.
            PopupManager.getInstance().finishPopupFlow();
            this.content.findViewById(ViewIds.videoContainer).setVisibility(View.GONE);
            this.content.findViewById(ViewIds.bannerContainer).setVisibility(View.VISIBLE);

            int showType = bannerData.getInt("showType");
            // showType 2 fills the card with an HTML title, an optional HTML subtitle and an
            // image; showType 1 only loads the full image.
            if (showType == 2) {
                this.content.findViewById(ViewIds.bannerCardContainer).setVisibility(View.VISIBLE);
                this.setHtmlText((TextView) this.content.findViewById(ViewIds.bannerCardTitle), bannerData.getString("title"));
                // The subtitle row is collapsed when its text is empty, so the card has no blank
                // gap.
                if (!bannerData.getString("subtitle").isEmpty()) {
                    this.content.findViewById(ViewIds.bannerCardSubtitle).setVisibility(View.VISIBLE);
                } else
                    this.content.findViewById(ViewIds.bannerCardSubtitle).setVisibility(View.GONE);
                this.setHtmlText((TextView) this.content.findViewById(ViewIds.bannerCardSubtitle), bannerData.getString("subtitle"));
                AppUtils.loadImage(this.getContext(), (ImageView) this.content.findViewById(ViewIds.bannerCardImage), bannerData.getString("image"));
            } else if (showType == 1) {
                this.content.findViewById(ViewIds.bannerImageContainer).setVisibility(View.VISIBLE);
                AppUtils.loadImage(this.getContext(), (ImageView) this.content.findViewById(ViewIds.bannerImage), bannerData.getString("image"));
            }

            // With no "buttonLabel", the primary button falls back to a default string resource.
            if (bannerData.has("buttonLabel")) {
                this.setLabelButton(bannerData.getString("buttonLabel"));
            } else
                this.setLabelButton(this.getResources().getString(StringIds.bannerDefaultButton));
            // Unlike the video path, the static banner calls showPopup directly instead of waiting
            // on a player state.
            this.showPopup();
        } else {
            this.content.findViewById(ViewIds.videoContainer).setVisibility(View.VISIBLE);
            this.content.findViewById(ViewIds.bannerContainer).setVisibility(View.GONE);

            int showType = this.bannerData.getInt("showType");
            String adsType = this.bannerData.getString("adsType");
            // With no "url" the value is empty, and startPlayer then treats it as inline XML
            // rather than a link.
            String videoUrl = this.bannerData.getString("url", "");
            this.playerView = this.content.findViewById(ViewIds.playerView);
            this.targetButton = this.content.findViewById(ViewIds.videoTargetButton);
            this.skipButton = this.content.findViewById(ViewIds.videoSkipButton);
            this.countdownText = this.content.findViewById(ViewIds.videoCountdown);
            this.targetButton.setAutoSwitchBg(false);
            this.skipButton.setAutoSwitchBg(false);
            RelativeLayout.LayoutParams layoutParams = (BaseView.LayoutParams) this.playerView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamstargetButton = (BaseView.LayoutParams) this.targetButton.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsskipButton = (BaseView.LayoutParams) this.skipButton.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamscountdownText = (BaseView.LayoutParams) this.countdownText.getLayoutParams();
            this.countdownText.setBackgroundResource(ResourceIds.bgCountdown);
            this.countdownText.setTextColor(-16777216);
            this.countdownText.setFont(0);

            // showType 2 puts the video in a centered 1200x675 window with a smaller countdown,
            // and any other showType fills 1920x1080. All sizes are design units passed through
            // DeviceInfo2.scale.
            if (showType == 2) {
                this.backgroundRes = ResourceIds.bgPopupCard;

                //layoutParams
                layoutParams.width = DeviceInfo2.scale(1200);
                layoutParams.height = DeviceInfo2.scale(675);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.topMargin = DeviceInfo2.scale(185);
                this.playerView.setLayoutParams(layoutParams);

                //countdownText layoutParam
                layoutParamscountdownText.width = DeviceInfo2.scale(130);
                layoutParamscountdownText.height = DeviceInfo2.scale(50);
                layoutParamscountdownText.topMargin = DeviceInfo2.scale(207);
                layoutParamscountdownText.leftMargin = DeviceInfo2.scale(380);
                this.countdownText.setLayoutParams(layoutParamscountdownText);
                this.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(28));

                //target and skip
                if (this.bannerData.has("buttonLabel") && this.bannerData.getString("buttonLabel").length() > 0 && hasValidTarget()) {
                    layoutParamstargetButton.topMargin = DeviceInfo2.scale(916);
                    layoutParamstargetButton.leftMargin = DeviceInfo2.scale(976);
                    this.targetButton.setLayoutParams(layoutParamstargetButton);

                    layoutParamsskipButton.topMargin = DeviceInfo2.scale(916);
                    layoutParamsskipButton.leftMargin = DeviceInfo2.scale(572);
                    this.skipButton.setLayoutParams(layoutParamsskipButton);
                    ((BaseTextView) this.content.findViewById(ViewIds.videoTargetLabel)).setText(this.bannerData.getString("buttonLabel"));
                } else {
                    layoutParamsskipButton.topMargin = DeviceInfo2.scale(916);
                    layoutParamsskipButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    this.skipButton.setLayoutParams(layoutParamsskipButton);
                    this.targetButton.setVisibility(View.INVISIBLE);
                }
            } else {
                this.backgroundRes = ResourceIds.bgButtonNormal;
                //layoutParams
                layoutParams.width = DeviceInfo2.scale(1920);
                layoutParams.height = DeviceInfo2.scale(1080);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                this.playerView.setLayoutParams(layoutParams);

                //countdownText layoutParam
                layoutParamscountdownText.width = DeviceInfo2.scale(154);
                layoutParamscountdownText.height = DeviceInfo2.scale(60);
                layoutParamscountdownText.topMargin = DeviceInfo2.scale(28);
                layoutParamscountdownText.leftMargin = DeviceInfo2.scale(24);
                this.countdownText.setLayoutParams(layoutParamscountdownText);
                this.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(36));

                //target and skip
                if (this.bannerData.has("buttonLabel") && this.bannerData.getString("buttonLabel").length() > 0 && hasValidTarget()) {
                    layoutParamstargetButton.topMargin = DeviceInfo2.scale(953);
                    layoutParamstargetButton.leftMargin = DeviceInfo2.scale(1500);
                    this.targetButton.setLayoutParams(layoutParamstargetButton);

                    layoutParamsskipButton.topMargin = DeviceInfo2.scale(953);
                    layoutParamsskipButton.leftMargin = DeviceInfo2.scale(1096);
                    this.skipButton.setLayoutParams(layoutParamsskipButton);
                    ((BaseTextView) this.content.findViewById(ViewIds.videoTargetLabel)).setText(this.bannerData.getString("buttonLabel"));
                } else {
                    layoutParamsskipButton.topMargin = DeviceInfo2.scale(953);
                    layoutParamsskipButton.leftMargin = DeviceInfo2.scale(1563);
                    this.skipButton.setLayoutParams(layoutParamsskipButton);
                    this.targetButton.setVisibility(View.INVISIBLE);
                }
            }

            // The target button is clickable at once, while negativeEvent is attached to skip only
            // once skipping is allowed.
            View.OnClickListener negativeEvent = this::onHideClick;
            View.OnClickListener positiveEvent = this::onTargetClick;
            this.targetButton.setOnClick(positiveEvent);

            if (bannerData.has("skipTime")) {
                this.skipSeconds = bannerData.getInt("skipTime", 0);
            }

            // The non-vast branch drives the video skip button itself; vast leaves skipping to the
            // IMA skip button path.
            if (!adsType.equals("vast")) {
                // A positive skipTime locks skip for that many seconds. The timer is built here
                // but started from the READY handler, and the target gets focus meanwhile if it is
                // visible.
                if (this.skipSeconds > 0) {
                    this.skippable = false;
                    this.skipButton.setBackgroundResource(ResourceIds.bgButtonNormal);
                    this.skipTimer = new CountDownTimer(1000L * this.skipSeconds, 1000L) {
                        // Unlocks skip: the countdown suffix is removed, the click handler is
                        // attached, and skip takes focus when there is no visible target to hold
                        // it.
                        public void onFinish() {
                            ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoSkipLabel)).setText(AppUtils.getStringRes(StringIds.skipButtonText));
                            PopupAdView.this.skippable = true;

                            if (PopupAdView.this.targetButton.getVisibility() != View.VISIBLE) {
                                skipButton.setBackgroundResource(ResourceIds.bgButtonFocused);
                                PlaybackUtils.logDebug("btNegative: focus 0");
                                PopupAdView.this.unfocusAll();
                                skipButton.takeFocus();
                            } else {
                                skipButton.setBackgroundResource(ResourceIds.bgButtonNormal);
                            }
                            PopupAdView.this.skipButton.setOnClick(negativeEvent);
                            focusDefaultButton();
                        }

                        // Adds one second so the label never shows 0. With 5 seconds, a tick at
                        // 4990 ms shows (5990 / 1000) = 5, and a tick at 10 ms shows 1.
                        public void onTick(long millisUntilFinished) {
                            ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoSkipLabel)).setText(AppUtils.getStringRes(StringIds.skipButtonText) + "(" + (int) ((millisUntilFinished + 1000L) / 1000L) + ")");
                        }
                    };
                    if (this.targetButton.getVisibility() == View.VISIBLE) {
                        this.targetButton.takeFocus();
                    }
                } else {
                    // With no skip lock, skip is clickable at once. The focus change is posted to
                    // the handler, so it runs after showBanner returns and focuses target if it is
                    // visible, otherwise skip.
                    this.skippable = true;
                    this.skipButton.setOnClick(negativeEvent);
                    PlaybackUtils.getHandler().post(new Runnable() {
                        public void run() {
                            targetButton.unfocusAll();
                            skipButton.unfocusAll();
                            if (PopupAdView.this.targetButton.getVisibility() != View.VISIBLE) {
                                skipButton.takeFocus();
                                PlaybackUtils.logDebug("btNegative: focus 1");
                            } else {

                                targetButton.takeFocus();
                            }

                        }
                    });
                    this.focusDefaultButton();
                }

                skipButton.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        PlaybackUtils.logDebug("btNegative: focus");
                        // While skip is locked, focus keeps the normal look, so a locked skip
                        // button never appears active.
                        if (PopupAdView.this.skippable) {
                            PopupAdView.this.skipButton.setBackgroundResource(ResourceIds.bgButtonFocused);
                            ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoSkipLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textFocused));
                        } else {
                            PopupAdView.this.skipButton.setBackgroundResource(ResourceIds.bgButtonNormal);
                            ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoSkipLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textNormal));
                        }
                    }

                    @Override
                    public void onUnFocus() {
                        PlaybackUtils.logDebug("btNegative: unFocus");
                        PopupAdView.this.skipButton.setBackgroundResource(ResourceIds.bgButtonNormal);
                        ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoSkipLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textNormal));
                    }

                });

                targetButton.setFocusViewListener(new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        PopupAdView.this.targetButton.setBackgroundResource(ResourceIds.bgButtonFocused);
                        ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoTargetLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textFocused));
                    }

                    @Override
                    public void onUnFocus() {
                        PopupAdView.this.targetButton.setBackgroundResource(ResourceIds.bgButtonNormal);
                        ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.videoTargetLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textNormal));
                    }
                });


            } else
                this.skippable = false;

            // For vast, skippable stays false, and startPlayer hides both video buttons after
            // preparing the ads source.
            this.startPlayer(videoUrl, adsType, this.skipSeconds);
        }
    }

    /**
     * Only when both buttons exist, target is visible and skip is allowed does it link target to
     * skip for left and right moves in both directions.
     */
    private void focusDefaultButton() {
        if (this.skipButton != null && this.targetButton != null && this.targetButton.getVisibility() == View.VISIBLE && this.skippable) {
            this.targetButton.linkRight(this.skipButton, true);
            this.targetButton.linkLeft(this.skipButton, true);
        }

    }

    /**
     * Builds a new player and listener, prepares either the IMA ads source or an HLS source, and
     * then arms the 10 second cancelPlayerTask.
     */
    private void startPlayer(String realUrl, String adsType, int adSkipTime) {
        // A value that does not start with "http" is taken as the XML document text itself and
        // wrapped in a text/xml data URI. Only the vast path reads contentUrl.
        Uri contentUrl = !realUrl.startsWith("http") ?
                Util.getDataUriForString("text/xml", realUrl)
                : Uri.parse(realUrl);

        // A click anywhere on the video only ends the popup flow through onClick; the popup stays
        // up.
        this.content.findViewById(ViewIds.videoClickArea).setOnClickListener(this);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        this.trackSelector = new DefaultTrackSelector(DeviceInfo2.currentActivity, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory rendererFactory = (new DefaultRenderersFactory(DeviceInfo2.currentActivity)).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(DeviceInfo2.currentActivity, rendererFactory);
        playerBuilder.setTrackSelector(this.trackSelector);
        playerBuilder.setLoadControl(loadControl);
        this.player = playerBuilder.build();
        this.playerView.setPlayer(this.player);
        // playWhenReady is set before prepare, so the first READY state arrives with it true and
        // passes the listener's check.
        this.player.setPlayWhenReady(true);
        this.playerView.setUseController(false);
        // Of all these callbacks, only onPlayerError and onPlayerStateChanged add behavior; the
        // rest only call the interface defaults.
        this.player.addListener(new Player.Listener() {
            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onAudioSessionIdChanged(int sessionId) {
                Player.Listener.super.onAudioSessionIdChanged(sessionId);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                Player.Listener.super.onCues(cueGroup);
            }

            @Override
            public void onCues(List cues) {
                Player.Listener.super.onCues(cues);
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
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

                Player.Listener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
                Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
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
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {

                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                PlaybackUtils.logWarning("EventListener onPlayerError: " + error.getMessage());
                // Any playback error closes the popup. hide releases the player, so playback does
                // not continue after the error.
                PopupAdView.this.hide();
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                Player.Listener.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                PlaybackUtils.logDebug("EventListener: onPlayerStateChanged " + playWhenReady + " -- " + playbackState + "_" + player.isPlayingAd() + "_" +
                        adsType + "_" + PopupView.isAnyPopupShowing());
                // The popup appears only when READY
                // is reached with playWhenReady set and no other popup showing. That also cancels
                // the 10 s start timeout.
                if (playbackState == Player.STATE_READY) {
                    if (!PopupView.isAnyPopupShowing() && playWhenReady) {
                        PlaybackUtils.getHandler().removeCallbacks(PopupAdView.this.cancelPlayerTask);
                        if (adsType.equals("vast")) {
                            if (player.isPlayingAd()) {
                                PopupAdView.this.showPopup();
                            } else
                                PopupAdView.this.hide();
                        } else
                            PopupAdView.this.showPopup();

                        // Starts the once-per-second countdown loop, which reposts itself through
                        // scheduleCountdown.
                        PlaybackUtils.getHandler().post(countdownTask);

                        // Starts the non-vast skip lock only after the video is READY, not while
                        // it is loading.
                        if (skipTimer != null && !player.isPlayingAd()) {
                            skipTimer.start();
                        }
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // The popup closes when playback ends, for content and ads alike.
                    PopupAdView.this.hide();
                }

            }

            @Override
            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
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
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                Player.Listener.super.onTrackSelectionParametersChanged(parameters);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }
        });

        SigmaHelper.instance();
        // Must run before buildMediaSource and initAdsMediaSource below, which both read
        // dataSourceFactory.
        this.dataSourceFactory = this.createHttpDataSourceFactory(true);

        this.handler = new Handler();

        this.eventLogger = new EventLogger(this.trackSelector);

        // For vast, a bundled local file is the content and contentUrl is the ad tag. If the ads
        // source could not be built, the popup hides instead of playing.
        if (adsType.equals("vast")) {
            MediaSource contentMediaSource = this.buildMediaSource(Uri.parse("file:///android_asset/2phut_1.mp4"));
            PlaybackUtils.logDebug("createAdsMediaSource=>" + contentUrl);
            initAdsMediaSource(contentMediaSource, contentUrl, adSkipTime);
            if (this.adsMediaSource != null) {
                PlaybackUtils.logDebug("createAdsMediaSource=>play" + contentUrl);

                this.player.prepare(this.adsMediaSource);
            } else this.hide();

            // The IMA skip path replaces the video skip and target buttons, so both are hidden and
            // lose focus.
            this.skipButton.setVisibility(View.INVISIBLE);
            this.targetButton.setVisibility(View.INVISIBLE);
            this.skipButton.unfocusAll();
            this.targetButton.unfocusAll();
        } else {

            // Non-vast URLs are always played as HLS from the raw realUrl, with no type inference.
            HlsMediaSource mediaSource = (new HlsMediaSource.Factory(this.dataSourceFactory)).createMediaSource(MediaItem.fromUri(Uri.parse(realUrl)));
            mediaSource.setContext(this.getContext().getApplicationContext());
            this.player.prepare(mediaSource);
        }

        PlaybackUtils.logDebug("cancelPlayer set timeout");
        // If READY does not arrive within 10 seconds, cancelPlayerTask hides the popup. The READY
        // branch and hide both remove it.
        PlaybackUtils.getHandler().postDelayed(this.cancelPlayerTask, 10000L);
    }

    /**
     * Reports the ad at the player's current group and index as failed to prepare, passing the ads
     * source and a plain IOException. SkipKeyListener calls this when select is pressed on an ad
     * that is not the last one in its pod.
     */
    final void handlePlaybackError() {
        int adGroupIndex = this.player.getCurrentAdGroupIndex();
        int adIndexInAdGroup = this.player.getCurrentAdIndexInAdGroup();
        (new StringBuilder()).append(adGroupIndex).append("-").append(adIndexInAdGroup);
        this.adsLoader.handlePrepareError(this.adsMediaSource, adGroupIndex, adIndexInAdGroup, new IOException());
    }

    /**
     * Shows the remaining time of the current item. With 125000 ms left it gives 125 s, 0 hours
     * and 2 minutes with 5 seconds left over, so "02:05". With 3725000 ms the hour count is 1, so
     * only "1" is shown. The loop stops once countdownText or player is null.
     */
    private Runnable countdownTask = new Runnable() {
        public void run() {
            if (PopupAdView.this.countdownText != null && PopupAdView.this.player != null) {
                long duration = PopupAdView.this.player.getDuration() - PopupAdView.this.player.getCurrentPosition();
                PlaybackUtils.logDebug("getDuration " + duration);
                duration /= 1000L;
                long hour = duration / 3600L;
                duration -= 3600L * hour;
                long min = duration / 60L;
                duration -= 60L * min;
                String time = "";
                if (hour != 0L) {
                    time = "" + hour;
                } else {
                    time = String.format("%02d", min) + ":" + String.format("%02d", duration);
                }

                PopupAdView.this.countdownText.setText(time);
                PopupAdView.this.scheduleCountdown();
            }
        }
    };

    /**
     * Removing before posting keeps only one pending countdownTask, even when READY fires more
     * than once.
     */
    private void scheduleCountdown() {
        PlaybackUtils.getHandler().removeCallbacks(this.countdownTask);
        PlaybackUtils.getHandler().postDelayed(this.countdownTask, 1000L);
    }

    /**
     * Plays a URL on the non-vast HLS path with no skip delay.
     */
    private void setupPlayer(String url) {
        this.startPlayer(url, "", 0);
    }

    /**
     * The default data source falls back to the HTTP factory below for network URIs, which lets
     * the same factory read both the bundled asset and remote streams.
     */
    public DataSource.Factory createSourceFactory(DefaultBandwidthMeter meter) {
        return new DefaultDataSourceFactory(DeviceInfo2.currentActivity, createHttpConfig(meter));
    }

    /**
     * Connect and read each time out after 30 seconds, and redirects may switch between HTTP and
     * HTTPS.
     */
    public HttpDataSource.Factory createHttpConfig(DefaultBandwidthMeter meter) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.appName)))
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(30000)
                .setAllowCrossProtocolRedirects(true);
    }

    @Override
    public BaseView createContent() {
        return ((BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.popupAd, null));
    }


    /**
     * When Util.inferContentType returns type 2, the HLS factory is used; every other URI,
     * including the bundled file, goes through the progressive source.
     */
    public MediaSource buildMediaSource(Uri mediaUri) {
        int mediaType = Util.inferContentType(mediaUri);
        MediaSource mediaSource;
        if (mediaType == 2) {
            HlsMediaSource hlsSource = (new HlsMediaSource.Factory(this.dataSourceFactory)).createMediaSource(MediaItem.fromUri(mediaUri));
            hlsSource.setContext(DeviceInfo2.currentActivity.getApplicationContext());
            mediaSource = hlsSource;
        } else {
            mediaSource = (new ProgressiveMediaSource.Factory(this.dataSourceFactory)).createMediaSource(MediaItem.fromUri(mediaUri));
        }

        return mediaSource;
    }

    /**
     * Safe to call more than once: each step checks for null or only removes callbacks. The record
     * goes back to PopupManager through moveToEnd. super.hide runs only when some popup is
     * showing; otherwise the manager rechecks in 2000 ms.
     */
    @Override
    public void hide() {
        PlaybackUtils.logDebug("checkHidePopup: " + this.bannerData);
        PopupManager.getInstance().finishPopupFlow();
        if (this.adsLoader != null) {
            this.adsLoader.release();
        }
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
            this.player.release();
            this.player = null;
        }
        if (skipTimer != null)
            skipTimer.cancel();

        if (this.adSkipTimer != null) {
            this.adSkipTimer.cancel();
        }

        if (this.cancelPlayerTask != null) {
            PlaybackUtils.getHandler().removeCallbacks(this.cancelPlayerTask);
        }

        PlaybackUtils.getHandler().removeCallbacks(this.countdownTask);

        PopupManager.getInstance().moveToEnd(this.bannerData);
        if (PopupView.isAnyPopupShowing()) {
            super.hide();
        } else {
            PopupManager.getInstance().scheduleShowCheck(2000L);
        }

    }

    /**
     * Binds targetButton and skipButton to the banner buttons and okButton and cancelButton to the
     * video buttons, and stops all four from changing their own background, because the focus
     * listeners set backgrounds by hand.
     */
    @Override
    public void initContent() {
        PlaybackUtils.logDebug("popupbanner home=>");
        this.setBackgroundColor(-1308622848);
        this.targetButton = this.content.findViewById(ViewIds.bannerPrimaryButton);
        this.skipButton = this.content.findViewById(ViewIds.bannerCloseButton);
        this.okButton = this.content.findViewById(ViewIds.videoTargetButton);
        this.cancelButton = this.content.findViewById(ViewIds.videoSkipButton);
        this.targetButton.setAutoSwitchBg(false);
        this.skipButton.setAutoSwitchBg(false);
        this.okButton.setAutoSwitchBg(false);
        this.cancelButton.setAutoSwitchBg(false);
    }

    /**
     * The popup appears only on HomeActivity; on any other activity it is hidden instead.
     */
    @Override
    public void showPopup() {
        PlaybackUtils.hideLoadingIndicator();
        if (DeviceInfo2.currentActivity instanceof HomeActivity) {
            super.showPopup();
        } else {
            this.hide();
        }

    }

    /**
     * From API 24 it uses the flagged Html.fromHtml overload, and on older versions the
     * single-argument form.
     */
    public void setHtmlText(TextView tv, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(content, 63));
        } else {

            tv.setText(Html.fromHtml(content));
        }

    }

    public void onClick(View view) {
        PopupManager.getInstance().finishPopupFlow();
    }

    /**
     * This is the entry point; bannerData must be set here before showBanner reads it.
     */
    public void setData(JsonWrapper data) {
        this.bannerData = data;
        this.showBanner();
    }

    /**
     * Sets up the static banner buttons: right from primary leads to close, the click handlers and
     * focus styles are attached, and primary ends up focused.
     */
    public void setLabelButton(String label) {
        this.content.unfocusAll();
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerPrimaryButton)).linkRight((TVBaseButton) this.content.findViewById(ViewIds.bannerCloseButton), true);
        ((BaseTextView) this.content.findViewById(ViewIds.bannerPrimaryLabel)).setText(label);
        ((BaseTextView) this.content.findViewById(ViewIds.bannerPrimaryLabel)).setFont(5);
        ((BaseTextView) this.content.findViewById(ViewIds.bannerCloseLabel)).setFont(5);
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerPrimaryButton)).setOnClick(view -> onPrimaryClick(view));
        this.content.findViewById(ViewIds.bannerPrimaryButton).setBackgroundResource(ResourceIds.bgButtonNormal);
        this.content.findViewById(ViewIds.bannerCloseButton).setBackgroundResource(ResourceIds.bgButtonNormal);
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerCloseButton)).setOnClick(view -> onCloseClick(view));
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerPrimaryButton)).setFocusViewListener(new FocusViewListener() {
            public void onFocus() {
                PopupAdView.this.content.findViewById(ViewIds.bannerPrimaryButton).setBackgroundResource(ResourceIds.bgButtonFocused);
                ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.bannerPrimaryLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textFocused));
            }

            public void onUnFocus() {
                PopupAdView.this.content.findViewById(ViewIds.bannerPrimaryButton).setBackgroundResource(ResourceIds.bgButtonNormal);
                ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.bannerPrimaryLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textNormal));
            }
        });
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerCloseButton)).setFocusViewListener(new FocusViewListener() {
            public void onFocus() {
                PopupAdView.this.content.findViewById(ViewIds.bannerCloseButton).setBackgroundResource(ResourceIds.bgButtonFocused);
                ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.bannerCloseLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textFocused));
            }

            public void onUnFocus() {
                PopupAdView.this.content.findViewById(ViewIds.bannerCloseButton).setBackgroundResource(ResourceIds.bgButtonNormal);
                ((BaseTextView) PopupAdView.this.content.findViewById(ViewIds.bannerCloseLabel)).setTextColor(PopupAdView.this.getResources().getColor(ColorIds.textNormal));
            }
        });
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerCloseButton)).unfocusAll();
        ((TVBaseButton) this.content.findViewById(ViewIds.bannerPrimaryButton)).takeFocus();
    }

    /**
     * A visible ad skip button gets the key first, and if it consumes the key the key is handled.
     * Otherwise back is swallowed while skippable is false, and any other case goes to PopupView.
     */
    @Override
    public boolean handleKey(int key) {
        if (this.content.findViewById(ViewIds.adSkipButton).getVisibility() != View.VISIBLE || !((BaseView) this.content.findViewById(ViewIds.adSkipButton)).handleKey(key)) {
            return FocusLayout.isBackKey(key) && !this.skippable ? true : super.handleKey(key);
        } else {
            return true;
        }
    }
}

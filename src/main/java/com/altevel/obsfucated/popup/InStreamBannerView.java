/*
 * Shows an image banner over playback that slides in from the right edge, stays for a set time,
 * then slides out and is handed back to PopupManager with a showTimeAt time. setData stores the
 * JSON and runs bindData, which logs a show event, converts the timings from seconds to ms, sizes
 * the image view from a configured size or from the loaded bitmap, and calls doShow. doShow marks
 * the banner visible, fixes the moment when the back key may skip it and schedules hideRunnable;
 * hide removes that runnable, so an early close cancels the timer. While the banner is visible,
 * handleKey lets back skip it only after the skip time and lets select open its target.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class InStreamBannerView extends PopupView {
    private JsonWrapper bannerData = null;
    /**
     * The banner's target JSON; it stays null when there is none, and then the select key does
     * nothing.
     */
    private JsonWrapper targetData;
    private BaseImageView imageView;
    private boolean clickable;
    /**
     * Holds the skip delay in ms until doShow adds the current time. After that it is an absolute
     * time in ms.
     */
    private long skipAvailableAt;
    /**
     * True from doShow until hide; while it is false, handleKey passes every key on.
     */
    private boolean visible = false;
    /**
     * In ms; bindData reads showTime in seconds with a default of 5, so 5000 unless the banner
     * sets it.
     */
    private int showDuration = 0;
    /**
     * In ms and added to the hide time to give showTimeAt; a missing replayTime becomes -1 * 1000
     * = -1000, so showTimeAt lands one second before the hide.
     */
    private int replayTime = -1;
    /**
     * Timeline bounds, converted from seconds to ms in bindData.
     */
    private long fromTimeline = 0;
    private long toTimeline = 0;
    private long lastEventTime = 0;
    private String bannerId;
    private String imageUrl;
    /**
     * Image size from the banner's size field; when either value is 0, bindData sizes the view
     * from the loaded bitmap instead.
     */
    private int width, height;

    public InStreamBannerView(Context context) {
        super(context);
    }

    private void findImageView() {
        imageView = content.findViewById(ViewIds.inStreamImage);
    }

    /**
     * Runs on each setData: logs show_banner, then shows the banner either straight away or once
     * its image has loaded.
     */
    private void bindData() {
        if(bannerData != null) {
            PlaybackUtils.logDebug("PopupInStreamBanner: " + bannerData);

            Bundle bundle = new Bundle();
            bundle.putString("banner_id", bannerData.getString("id"));
            bundle.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
            bundle.putString("platform", AppUtils.getAppPlatform());
            bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
            AnalyticsTracker.getInstance().logEvent("show_banner", bundle);

            bannerId = bannerData.getString("id");
            imageUrl = bannerData.getString("image");

            if(bannerData.has("size")) {
                // Configured sizes are used as given, while measured bitmap sizes go through
                // DeviceInfo2.scale.
                width = bannerData.getJson("size").getInt("width", DeviceInfo2.scale(0));
                height = bannerData.getJson("size").getInt("height", DeviceInfo2.scale(0));
            }

            // JSON timings are in seconds: skipTime 3 becomes 3000 ms, which doShow later turns
            // into an absolute time.
            skipAvailableAt = bannerData.getLong("skipTime") * 1000;
            showDuration = bannerData.getInt("showTime", 5) * 1000;
            fromTimeline = bannerData.getLong("fromTimeline") * 1000;
            toTimeline = bannerData.getLong("toTimeline") * 1000;
            replayTime = bannerData.getInt("replayTime", -1) * 1000;
            if (bannerData.has("target")) {
                targetData = bannerData.getJson("target");
            } else clickable = false;
            imageView.setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageRemove(BaseImageView imageView) {
                    PlaybackUtils.logDebug("onImageRemove");

                }

                @Override
                public void onImageSet(BaseImageView imageView) {
                    PlaybackUtils.logDebug("onImageSet");

                }
            });
            // without a configured size, the image is measured once it has loaded
            if(width == 0 || height == 0) {
                AppUtils.loadImageCallback(imageUrl, new AppUtils.DrawableCallback() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolder) {
                        // A banner that is still visible is hidden before the new image loads.
                        if (visible) {
                            hide();
                        }
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if(bitmap != null) {
                        PlaybackUtils.logDebug("checkSize: 2 " + DeviceInfo2.scale(bitmap.getWidth()));
                        // The view takes the bitmap's size through DeviceInfo2.scale, and the
                        // slide ends at screenWidth - calWidth so the image's right edge meets the
                        // screen's right edge.
                        int calWidth = DeviceInfo2.scale(bitmap.getWidth());
                        int calHeight = DeviceInfo2.scale(bitmap.getHeight());
                        RelativeLayout.LayoutParams params = (BaseView.LayoutParams) imageView.getLayoutParams();
                        params.width = calWidth;
                        params.height = calHeight;
                        imageView.setLayoutParams(params);
                        imageView.setX(DeviceInfo2.screenWidth);
                        AppUtils.loadImage(DeviceInfo2.currentActivity, imageView, imageUrl);
                        AppUtils.animateTranslateX(imageView, 300, DeviceInfo2.screenWidth - calWidth);
                            // Shown only when a bitmap arrives. On a failed load, neither doShow
                            // nor the hide timer runs.
                            doShow();}
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }
                });
            } else {
                    PlaybackUtils.logDebug("checkSize: 1 " + DeviceInfo2.scale(width));
                    // A configured size is used without scaling, and the banner shows at once
                    // without waiting for the image.
                    RelativeLayout.LayoutParams params = (BaseView.LayoutParams) imageView.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    imageView.setLayoutParams(params);
                    imageView.setX(DeviceInfo2.screenWidth);
                    AppUtils.loadImage(DeviceInfo2.currentActivity, imageView, imageUrl);
                    AppUtils.animateTranslateX(imageView, 300, DeviceInfo2.screenWidth - width);
                    doShow();
            }
            // Runs straight after either branch, so in the bitmap branch the report and the
            // visibility change come before the image has loaded.
            ReportStats.getInstance().recordEvent(2, bannerData.getJson("reportInfo"));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.inStreamLayout, null);
    }

    @Override
    public void hide() {
        // Dereferences bannerData, so it may only run after setData.
        PlaybackUtils.logDebug("checkShowBanner: hide ");
        // Removing the pending hideRunnable stops a second hide after an early close by back or
        // select.
        PlaybackUtils.getHandler().removeCallbacks(hideRunnable);
        this.visible = false;
        long hideAt = System.currentTimeMillis();
        // the banner may be shown again once replayTime has passed
        bannerData.putLong("showTimeAt", hideAt + replayTime);
        PlaybackUtils.logDebug("checkShowBanner: hide " + (hideAt + replayTime) + " -- " + replayTime);
        AppUtils.animateTranslateX(imageView, 300, DeviceInfo2.screenWidth);

        // Hands the banner, now carrying showTimeAt, back to PopupManager.
        PopupManager.getInstance().addPopup(bannerData);
        super.hide();
    }

    @Override
    public void initContent() {
        setBackground(null);
        findImageView();
    }

    @Override
    public void doShow() {
        PlaybackUtils.logDebug("checkShowBanner: show " + imageView.getWidth());
        visible = true;
        // Turns the skip delay into an absolute time: skipTime 3 shown at time T gives T + 3000.
        skipAvailableAt += System.currentTimeMillis();
        // hideRunnable closes the banner after showDuration unless hide removes it first.
        PlaybackUtils.getHandler().postDelayed(hideRunnable, showDuration);
        super.doShow();
    }

    public void setData(JsonWrapper instream) {
        bannerData = instream;
        bindData();
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public boolean handleKey(int keyCode) {
        PlaybackUtils.logDebug("bannerInstreams: " + keyCode + " -- " + targetData + " -- " + visible);
        if(!visible) {
            return false;
        }
        // Left and right are consumed while the banner is up.
        if(FocusLayout.isLeftKey(keyCode) || FocusLayout.isRightKey(keyCode)) {
            return true;
        }
        if (PlayerActivity.getMediaType() == 3 || PlayerActivity.getMediaType() == 1 || FocusLayout.isBackKey(keyCode) || FocusLayout.isSelectKey(keyCode)) {
            if (FocusLayout.isBackKey(keyCode)) {
                // Back before the skip time is passed on: at T + 2000 with skipAvailableAt at T +
                // 3000, the difference is -1000, so false is returned.
                if (System.currentTimeMillis() - skipAvailableAt < 0) {
                    return false;
                } else {
                    hide();
                    return true;
                }
            }
            // Only select on a banner with a target goes further; every other key in this branch
            // is passed on.
            if (!FocusLayout.isSelectKey(keyCode) || targetData == null) {
                return false;
            }
            PlaybackUtils.logDebug("call target " + targetData);
            // Dispatches the target, reports event 1 and hides, then logs click_banner.
            ClickRouter.dispatch(targetData);
            ReportStats.getInstance().recordEvent(1, bannerData.getJson("reportInfo"));
            hide();
            if (bannerData != null) {
                Bundle bundle = new Bundle();
                bundle.putString("banner_id", bannerData.getString("id"));
                bundle.putString("banner_name", bannerData.getString("title", bannerData.getString("id")));
                bundle.putString("platform", AppUtils.getAppPlatform());
                bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
                AnalyticsTracker.getInstance().logEvent("click_banner", bundle);
            }
        } else {
            // Other keys under other media types are consumed.
            return true;
        }
        return true;
    }

}

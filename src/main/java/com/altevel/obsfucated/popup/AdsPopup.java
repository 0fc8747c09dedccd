/*
 * Shows a full-screen advert overlay with a countdown label and a close hint, driven by a
 * CountDownTimer that doShow starts. The countdown runs only when countdownSeconds is positive and
 * the current activity is one of the two player activities; otherwise the close hint appears at
 * once. With adType 0 the label shows a bare number, and when time runs out the close hint appears
 * and the select key dismisses the popup through handleKey; any other adType hides itself when the
 * timer finishes. Both ways of dismissing clear adsShowing and call the registered AdsListener.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player.VodPlayerActivity;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class AdsPopup extends PopupView
{
    /**
     * Callback run once the advert is dismissed, either by the select key on the close hint or by
     * the timer for non-zero ad types.
     */
    public abstract static class AdsListener
    {
        public abstract void onAdsClosed();
    }

    /**
     * Countdown length in seconds; zero or negative skips the timer and shows the close hint
     * immediately.
     */
    private int countdownSeconds;
    /**
     * 0 selects the compact number-only label with a manual close; any other value selects the
     * wide text label that closes itself.
     */
    private int adType;
    /**
     * True from a timed doShow until hide or a close; callers can also set it directly through
     * setShowPopupControllerAds.
     */
    private boolean adsShowing = false;
    private AdsListener adsListener = null;

    public AdsPopup(Context context, int countdownSeconds, int adType) {
        super(context);
        this.countdownSeconds = countdownSeconds;
        this.adType = adType;
    }

    /**
     * The advert stays up until the countdown or the user closes it, so auto-hide is refused.
     */
    @Override
    public boolean shouldAutoHide() {
        return false;
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupAds, null);
    }

    @Override
    public void initContent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clears the flag before the base hide, then hides both labels so a later show starts with
     * neither visible; the null check covers calls made before the content views exist.
     */
    @Override
    public void hide() {
        adsShowing = false;
        super.hide();
        if (findViewById(ViewIds.adsCountdownText) != null && findViewById(ViewIds.adsCloseHint) != null) {
            findViewById(ViewIds.adsCountdownText).setVisibility(View.GONE);
            findViewById(ViewIds.adsCloseHint).setVisibility(View.GONE);
        }
    }

    @Override
    public void doShow() {
        // Example: countdownSeconds 5 inside a PlayerActivity starts a 5 000 ms timer ticking
        // every 1 000 ms.
        if (countdownSeconds > 0 && (DeviceInfo2.currentActivity instanceof PlayerActivity || DeviceInfo2.currentActivity instanceof VodPlayerActivity)) {
            adsShowing = true;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(ViewIds.adsCountdownText).getLayoutParams();
            if (adType == 0) {
                // Both widths go through DeviceInfo2.scale; 150 holds the bare number and 430
                // below holds the prefixed text.
                lp.width = DeviceInfo2.scale(150);
                ((TextView) findViewById(ViewIds.adsCountdownText)).setText("" + countdownSeconds);
            } else {
                lp.width = DeviceInfo2.scale(430);
                ((TextView) findViewById(ViewIds.adsCountdownText)).setText("Quảng cáo sẽ ẩn sau: " + countdownSeconds);
            }
            ((TextView) findViewById(ViewIds.adsCountdownText)).setLayoutParams(lp);
            findViewById(ViewIds.adsCountdownText).setVisibility(View.VISIBLE);
            // The base show runs only after the label is sized and visible, and only on this
            // branch.
            super.doShow();
            new CountDownTimer(countdownSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // sec + 1 rounds the remaining time up: with 4 300 ms left, sec is 4 and the
                    // label reads 5, so the last value shown before onFinish is 1.
                    int sec = (int) (millisUntilFinished / 1000);
                    if (sec >= 0) {
                        if (adType == 0) {
                            ((TextView) findViewById(ViewIds.adsCountdownText)).setText((sec + 1) + "");
                        } else {
                            ((TextView) findViewById(ViewIds.adsCountdownText)).setText("Quảng cáo sẽ ẩn sau " + (sec + 1));
                        }
                    } else if (adType == 0) {
                        findViewById(ViewIds.adsCountdownText).setVisibility(View.GONE);
                        findViewById(ViewIds.adsCloseHint).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    // Type 0 waits for the user: the close hint becomes visible, which is the
                    // condition handleKey checks before closing.
                    if (adType == 0) {
                        findViewById(ViewIds.adsCountdownText).setVisibility(View.GONE);
                        findViewById(ViewIds.adsCloseHint).setVisibility(View.VISIBLE);
                    } else {
                        // Other types close on their own; hide runs before the listener, so the
                        // listener sees the popup already gone.
                        hide();
                        if (adsListener != null) {
                            adsListener.onAdsClosed();
                        }
                    }
                }
            }.start();
        } else {
            // Outside a player activity, or with no countdown, nothing is timed and the close hint
            // shows straight away; the base doShow is not called on this path.
            findViewById(ViewIds.adsCountdownText).setVisibility(View.GONE);
            findViewById(ViewIds.adsCloseHint).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean handleKey(int keyCode) {
        // Every select key is consumed, even during the countdown when the hint is hidden, so it
        // never reaches views behind the advert; other keys return false.
        if (FocusLayout.isSelectKey(keyCode)) {
            if (findViewById(ViewIds.adsCloseHint).getVisibility() == View.VISIBLE) {
                adsShowing = false;
                hide();

                if (adsListener != null) {
                    adsListener.onAdsClosed();
                }
            }
            return true;
        }

        return false;
    }

    public boolean isAdsShowing() {
        return adsShowing;
    }

    public void setAdsControllerListener(AdsListener listener) {
        adsListener = listener;
    }

    /**
     * Changes only the flag, not any view.
     */
    public void setShowPopupControllerAds(boolean isShow) {
        adsShowing = isShow;
    }

}

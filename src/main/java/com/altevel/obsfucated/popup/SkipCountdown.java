/*
 * Counts down an IMA ad's skip delay, showing the seconds left on adSkipText, then focuses
 * adSkipButton and gives it a SkipKeyListener. It allows closing the popup only when the ad is the
 * last one in its pod.
 */
package com.altevel.obsfucated.popup;

import android.os.CountDownTimer;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

class SkipCountdown extends CountDownTimer {
    final PopupAdView popupAdView;
    final Ad ad;

    SkipCountdown(PopupAdView popupAdView, long durationMs, long intervalMs, Ad ad) {
        super(durationMs, intervalMs);
        this.popupAdView = popupAdView;
        this.ad = ad;
    }

    public void onFinish() {

        ((BaseTextView) this.popupAdView.content.findViewById(ViewIds.adSkipText)).setText(AppUtils.getStringRes(StringIds.skipButtonText));
        // Only the last ad of a pod makes the popup closable. For an earlier ad, a later select
        // reports an ad error instead of hiding.
        if (this.ad.getAdPodInfo() != null && this.ad.getAdPodInfo().getAdPosition() == this.ad.getAdPodInfo().getTotalAds()) {
            this.popupAdView.skippable = true;
        }
        if (popupAdView.imaSdkFactory.createAdDisplayContainer() != null && popupAdView.imaSdkFactory.createAdDisplayContainer().getAdContainer() != null) {
            popupAdView.imaSdkFactory.createAdDisplayContainer().getAdContainer().clearFocus();
        }
        // Clearing all focus before takeFocus leaves adSkipButton as the only focused view.
        popupAdView.content.unfocusAll();
        ((BaseView) this.popupAdView.content.findViewById(ViewIds.adSkipButton)).setCanFocus(true);
        ((BaseView) this.popupAdView.content.findViewById(ViewIds.adSkipButton)).takeFocus();
        this.popupAdView.content.findViewById(ViewIds.adSkipText).setBackgroundResource(ResourceIds.bgSkipReady);
        ((BaseView) this.popupAdView.content.findViewById(ViewIds.adSkipButton)).setOnKeyDownListener(new SkipKeyListener(this));
    }

    /**
     * The same +1000 ms rounding as the video skip label: 2999 ms shows 3.
     */
    public void onTick(long millisUntilFinished) {
        ((BaseTextView) this.popupAdView.content.findViewById(ViewIds.adSkipText)).setText(AppUtils.getStringRes(StringIds.skipButtonText) + "(" + (int) ((millisUntilFinished + 1000L) / 1000L) + ")");
    }
}

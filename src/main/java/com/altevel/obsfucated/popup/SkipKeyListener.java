/*
 * Handles the select key on the ad skip button: it hides the button, then closes the popup or
 * fails the current ad, depending on skippable.
 */
package com.altevel.obsfucated.popup;

import android.view.View;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.resources.ViewIds;

class SkipKeyListener implements FocusLayout.KeyDownListener {
    final SkipCountdown countdown;

    SkipKeyListener(SkipCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public boolean onKeyDown(int keyCode) {

        if (FocusLayout.isSelectKey(keyCode)) {
            PlaybackUtils.logDebug("checkSkip: " + this.countdown.popupAdView.skippable);
            ((BaseView) this.countdown.popupAdView.content.findViewById(ViewIds.adSkipButton)).setVisibility(View.INVISIBLE);

            // A closable popup hides; otherwise handlePlaybackError fails the current ad. Any key
            // other than select returns false.
            if (this.countdown.popupAdView.skippable)
                this.countdown.popupAdView.hide();
            else
                this.countdown.popupAdView.handlePlaybackError();

            return true;
        } else
            return false;
    }
}

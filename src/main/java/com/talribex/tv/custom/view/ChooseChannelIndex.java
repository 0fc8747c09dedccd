/*
 * Collects digit input from the remote into a channel number of up to three digits, shown large
 * and white over a semi-transparent dark background. Each accepted digit reschedules
 * commitRunnable on the PlaybackUtils handler. When the runnable runs, it asks PlaybackUtils to
 * fetch the stream for that number and then resets the entry. While entering, select commits at
 * once and back cancels.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Vector;

public class ChooseChannelIndex extends BaseView {

    private String channelNumber = "";
    private Vector digits = new Vector();
    private boolean isEntering = false;
    private BaseTextView numberText;

    public ChooseChannelIndex(Context context) {
        super(context);
        initView();
    }

    public ChooseChannelIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setCanFocus(true);
        // The strings "0" to "9"; handleInput accepts input only when it equals one of them.
        for (int i = 0; i < 10; i++) {
            digits.add("" + i);
        }
        addView(numberText = new BaseTextView(getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        numberText.setGravity(Gravity.CENTER);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(100));
        numberText.setTextColor(Color.WHITE);
    }

    public void scheduleCommit(int delay) {
        // Removing the earlier posting first keeps one commit pending, so each digit restarts the
        // countdown; delay is in milliseconds.
        PlaybackUtils.getHandler().removeCallbacks(commitRunnable);
        PlaybackUtils.getHandler().postDelayed(commitRunnable, delay);
    }

    /**
     * A commit still queued after this runs finds channelNumber empty and only resets again.
     */
    public void reset() {
        isEntering = false;
        setBackgroundColor(Color.TRANSPARENT);
        numberText.setText("");
        channelNumber = "";
    }

    private Runnable commitRunnable = new Runnable() {

        @Override
        public void run() {
            if (channelNumber.length() > 0) {
                PlayerActivity.setFrom("numberOnRemote");
                // parseInt drops leading zeros, so "007" asks for channel 7.
                PlaybackUtils.fetchStream(Integer.parseInt(channelNumber), new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper response) {
                        PlaybackUtils.logDebug("");
                        // Status 200 is silent, 404 shows a channel-not-found toast, and any other
                        // status shows the error from the response.
                        if (statusCode == 404) {
                            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.channelNotFound));
                        } else if (statusCode != 200) {
                            PlaybackUtils.showErrorResponse(response);
                        }
                    }
                });
            }
            reset();
        }
    };

    @Override
    public boolean handleKey(int keyCode) {
        if (isEntering) {
            if (FocusLayout.isSelectKey(keyCode)) {
                // A delay of 0 still posts to the handler, so the commit runs after this key event
                // has returned.
                scheduleCommit(0);
                return true;
            } else if (FocusLayout.isBackKey(keyCode)) {
                reset();
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    public void startEntering() {
        if (isEntering) return;
        isEntering = true;
        setBackgroundColor(0x99000000);
        numberText.setText("");
        channelNumber = "";
    }

    @Override
    public boolean handleInput(String s) {
        for (int i = 0; i < digits.size(); i++) {
            if (s.equals(digits.get(i))) {
                if (!isEntering) {
                    startEntering();
                }

                // Pressing 1 then 2 shows 12 and commits after 2000 ms; a third digit 5 shows 125
                // and commits after 1000 ms; a fourth digit is consumed without changing the
                // number or the timer.
                if (channelNumber.length() < 3) {
                    channelNumber += s;
                    numberText.setText(channelNumber);
                    scheduleCommit(channelNumber.length() < 3 ? 2000 : 1000);
                }

                return true;
            }
        }
        return super.handleInput(s);
    }
}

/*
 * Shows a confirm/cancel popup that counts down on its confirm button and confirms by itself when
 * the count runs out. A single Runnable on the PlaybackUtils handler drives the count, and each
 * tick reposts it one second later. The cancel button pauses the count and runs a quick login.
 * After that login it either cancels and closes, when an access token exists, or resumes counting.
 * Callers attach the cancel and confirm listeners with setButtonListeners and a close listener
 * with setOnHide. hide() always stops the pending tick before notifying.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class CountdownDialog extends PopupView {
    /**
     * Stays -1 until setSessionId is called; the dialog never reads it itself.
     */
    private int sessionId = -1;
    private String message = "";
    private int secondsLeft = 0;
    private OnClickListener confirmListener = null;
    private OnClickListener cancelListener = null;
    private OnClickListener hideListener = null;

    /**
     * The same Runnable instance is posted and removed, so removeCallbacks in cancel and hide can
     * find and drop a pending tick.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            tickCountdown();
        }
    };


    public CountdownDialog(Context context, String msg, int seconds) {
        super(context);

        message =  msg;
        secondsLeft = seconds;

        TextView messageView = (TextView) findViewById(ViewIds.messageText);
        messageView.setText(msg);

        this.setCanBackPress(false);

        ((TVBaseButton)findViewById(ViewIds.confirmButton)).linkRight((TVBaseButton)findViewById(ViewIds.cancelButton), true);
        ((TVBaseButton)findViewById(ViewIds.confirmButton)).setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The confirm listener runs before hide(), so it fires before the hide
                    // listener.
                    confirmListener.onClick(findViewById(ViewIds.confirmButton));
                }

                hide();
            }
        });
        ((TVBaseButton)findViewById(ViewIds.cancelButton)).setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending tick so the dialog cannot confirm by itself while the login is
                // still running.
                PlaybackUtils.getHandler().removeCallbacks(countdownTask);
                PlaybackUtils.quickLogin(new Runnable() {
                    @Override
                    public void run() {
                        // without an access token the countdown goes on
                        if(AppUtils.getAccessToken() != null && AppUtils.getAccessToken().length() > 0) {
                            if (cancelListener != null) {
                                cancelListener.onClick(findViewById(ViewIds.cancelButton));
                            }

                            hide();
                        } else {
                            // Resumes at once rather than after a second, so the current count is
                            // redrawn and one second is used up right away.
                            tickCountdown();
                        }
                    }
                });

            }
        });

        // With zero or fewer seconds no countdown runs. The first tick is posted, so it runs
        // after the constructor returns and setButtonListeners can be called.
        if (secondsLeft > 0) {
            PlaybackUtils.getHandler().post(countdownTask);
        }
    }

    /**
     * Draws the current count and then decrements it. It confirms when the count reaches zero and
     * otherwise reschedules itself. With 3 seconds the label shows (3), (2) and (1), and confirm
     * fires on the tick that shows (1), about two seconds after the first post.
     */
    private void tickCountdown() {
        ((TVBaseButton)findViewById(ViewIds.confirmButton)).setText(AppUtils.getStringRes(StringIds.confirmLabel) + " (" + secondsLeft + ")");

        secondsLeft--;
        if (secondsLeft <= 0) {
            if (confirmListener != null) {
                confirmListener.onClick(findViewById(ViewIds.confirmButton));
            }

            this.hide();
        } else {
            PlaybackUtils.getHandler().postDelayed(countdownTask, 1000);
        }
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(this.getContext(), LayoutIds.countdownDialog, null);
    }

    @Override
    public void hide() {
        super.hide();

        // Stopping the tick here means any path that closes the dialog, including a button press,
        // ends the countdown.
        PlaybackUtils.getHandler().removeCallbacks(countdownTask);

        if (hideListener != null) {
            hideListener.onClick(this);
        }
    }

    @Override
    public void initContent() {
        // Colour value 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundColor(0);
    }

    public void setButtonListeners(OnClickListener cancel, OnClickListener confirm) {
        cancelListener = cancel;
        confirmListener = confirm;
    }

    public void setSessionId(int ssid) {
        sessionId = ssid;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setOnHide(OnClickListener listener) {
        hideListener = listener;
    }
}

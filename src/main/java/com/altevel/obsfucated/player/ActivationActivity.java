/*
 * Drives a device activation screen: on creation it sends the device MAC signature to the server
 * and, depending on the returned status, shows a phone-entry panel, finishes straight away as a
 * trial, or shows an error dialog. A slow or failed check swaps in a disconnect panel with Wi-Fi
 * settings and retry buttons, and a non-200 reply schedules another check 10 seconds later. The
 * phone step submits the number, keeps the returned action and otpSession, and starts an expiry
 * countdown. The OTP step collects number-pad digits into _otp and submits them together with
 * those kept values. The shown exits all go through finishFor, which cancels the countdown and
 * returns the outcome key as the result Intent's data.
 */
package com.altevel.obsfucated.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVNumberInput;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public abstract class ActivationActivity extends QuickMenuActivity {

    /**
     * Result keys handed to finishFor; the caller gets them back as the data string of the result
     * Intent, for example "1" for a trial.
     */
    public static final int KEY_TRIAL = 1;
    public static final int KEY_ACTIVATED = 2;

    /**
     * Values of the "status" field in the check response, matched in handleActiveResponse; any
     * other value changes no panel.
     */
    public static final int DISABLE = 3;
    public static final int ALLOW_ACTIVE = 1;
    public static final int ALLOW_GUEST = 2;
    /**
     * Action returned by the phone submission and sent back unchanged with the OTP.
     */
    private int _action = 0;

    /**
     * Digits typed so far in the OTP step; reset to empty whenever the OTP step is shown or the
     * pad is cleared.
     */
    private String _otp = "";
    /**
     * At most one countdown runs: a new phone submission cancels the previous one before replacing
     * it, and finishFor cancels it on exit.
     */
    private CountDownTimer _otpCountDown = null;
    /**
     * Session token from the phone submission, required by the OTP confirmation request.
     */
    private String _otpSession = "";
    @Override
    public int layoutId() {
        return LayoutIds.activityActivation;
    }

    /**
     * Posted as a 10 second timeout in checkActive so a server that never answers still leads to
     * the disconnect panel; removed as soon as any response arrives.
     */
    private Runnable _showDisconnect = new Runnable() {
        @Override
        public void run() {
            showDisconnect();
        }
    };

    /**
     * Retry posted 10 seconds after a non-200 check reply; checkActive removes any pending copy
     * first so retries never stack.
     */
    private Runnable _requestMac = new Runnable() {
        @Override
        public void run() {
            checkActive();
        }
    };

    @Override
    protected void onCreated() {
        // With this build flag set, both background views use the activation-specific resources.
        if (BuildFlags.useAltBackground) {
            findViewById(ViewIds.backgroundView).setBackgroundResource(ResourceIds.activationBackground);
            findViewById(ViewIds.secondaryBackgroundView).setBackgroundResource(ResourceIds.activationContentBackground);
        }
        ((TVBaseButton) findViewById(ViewIds.activateButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activate button swaps the choice layout for the entry layout and starts at
                // the phone step.
                findViewById(ViewIds.choiceLayout).setVisibility(View.GONE);
                findViewById(ViewIds.enterLayout).setVisibility(View.VISIBLE);
                showEnterPhone();
            }
        });
        ((TVBaseButton) findViewById(ViewIds.trialButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFor(ActivationActivity.KEY_TRIAL);
            }
        });

        // The server check runs straight away, so the screen starts in the loading state until a
        // reply or the timeout arrives.
        checkActive();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back is answered with false before the base class sees it, so the base handling of back
        // never runs on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode);
    }

    private void checkActive() {
        // Drops a pending automatic retry so that a manual retry and a scheduled one cannot both
        // fire.
        PlaybackUtils.getHandler().removeCallbacks(_requestMac);

        showLoading();

        ApiRequests.submitMacSignature(this, AppUtils.getFakeMacAddress(), new ResponseListener() {
            @Override
            public void onResponse(boolean succsess, int httpCode, ApiClient request, JsonWrapper response) {
                hideLoading();
                // Cancels the timeout so a late disconnect panel cannot replace the panel chosen
                // from this reply.
                PlaybackUtils.getHandler().removeCallbacks(_showDisconnect);
                if (httpCode == 200) {
                    PlaybackUtils.logDebug("checkActive: " + response);
                    handleActiveResponse(response);
                } else {
                    // Any non-200 code shows the disconnect panel at once and schedules another
                    // check, so the screen keeps polling every 10 seconds until a 200 arrives.
                    showDisconnect();
                    PlaybackUtils.getHandler().postDelayed(_requestMac, 10 * 1000);
                }
            }

        });
        // Shows the disconnect screen if no response arrives within 10 seconds
        PlaybackUtils.getHandler().postDelayed(_showDisconnect, 10 * 1000);
    }

    /**
     * Reads "status" and picks the screen: active shows the activation panel with focus on the
     * activate button and the trial button to its right.
     */
    private void handleActiveResponse(JsonWrapper response) {
        int status = response.getInt("status");
        if (status == ALLOW_ACTIVE) {
            showEnterPhone();
            findViewById(ViewIds.activationPanel).setVisibility(View.VISIBLE);
            findViewById(ViewIds.disconnectPanel).setVisibility(View.GONE);
            ((BaseView) findViewById(ViewIds.activationPanel)).takeFocus();
            ((TVBaseButton) findViewById(ViewIds.activateButton)).takeFocus();
            ((TVBaseButton) findViewById(ViewIds.trialButton)).unfocusAll();
            ((TVBaseButton) findViewById(ViewIds.activateButton)).linkRight((TVBaseButton)findViewById(ViewIds.trialButton),true);
           ((TextView) findViewById(ViewIds.infoText)).setText(response.getString("info"));
            // The banner loads only when the key is present and non-empty; otherwise the image
            // view is left unchanged.
            if(response.has("banner") && response.getString("banner").length()>0)
            AppUtils.loadImageWithEmptyCallback(this, (ImageView) findViewById(ViewIds.bannerImage), response.getString("banner"));
        } else if (status == ALLOW_GUEST) {
            // Guest status finishes immediately with the trial key, without showing the panel.
            finishFor(ActivationActivity.KEY_TRIAL);
        } else if (status == DISABLE) {
            // A disabled device gets an error dialog built from the response and stays on this
            // screen.
            PlaybackUtils.showErrorDialog(response, null);
        }
    }

    /**
     * Cancelling the countdown first stops onTick and onFinish from touching views after the
     * activity finishes; the key travels as a URI, so 2 becomes the data string "2".
     */
    public void finishFor(int key) {
        if (_otpCountDown != null) {
            _otpCountDown.cancel();
        }
        Intent data = new Intent();
        // Concatenating with an empty string turns the int key into the text parsed as the URI.
        data.setData(Uri.parse(key + ""));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Each call re-registers both click listeners and puts focus on the Wi-Fi button, with the
     * retry button reached by moving right.
     */
    private void showDisconnect() {
        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.connectionError));
        findViewById(ViewIds.activationPanel).setVisibility(View.GONE);
        findViewById(ViewIds.disconnectPanel).setVisibility(View.VISIBLE);
        ((FocusLayout)findViewById(ViewIds.wifiSettingButton)).takeFocus();
        ((FocusLayout)findViewById(ViewIds.retryButton)).unfocusAll();
        ((FocusLayout)findViewById(ViewIds.wifiSettingButton)).linkRight(((FocusLayout)findViewById(ViewIds.retryButton)),true);
        ((TVBaseButton)findViewById(ViewIds.wifiSettingButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the settings screen on its Wi-Fi tab; retry below re-runs the whole server
               // check.
               SettingActivity.openSetting(SettingActivity.SettingTab.Wifi);
            }
        });
        ((TVBaseButton)findViewById(ViewIds.retryButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkActive();
            }
        });
    }

    /**
     * Rewires the number pad to type into phoneText with no listener, so digits fill the phone
     * number rather than _otp; moving down reaches the send button.
     */
    private void showEnterPhone() {
        findViewById(ViewIds.phoneLayout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.otpLayout).setVisibility(View.GONE);
        ((BaseView) findViewById(ViewIds.sendPhoneButton)).unfocusAll();
        ((TVNumberInput) findViewById(ViewIds.numberInput)).takeFocus();
        ((TVNumberInput) findViewById(ViewIds.numberInput)).setListener(null);
        ((TVNumberInput) findViewById(ViewIds.numberInput)).setTarget((TextView) findViewById(ViewIds.phoneText));
        ((TVNumberInput) findViewById(ViewIds.numberInput)).linkDown((TVBaseButton)findViewById(ViewIds.sendPhoneButton),true);
        ((TVBaseButton) findViewById(ViewIds.sendPhoneButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading screen stays up until the purchase reply arrives and hides it in
                // both branches.
                PlaybackUtils.showLoadingScreen();
                final String text = ((TextView) findViewById(ViewIds.phoneText)).getText().toString();
                PlaybackUtils.logDebug("Send Phone Num " + text);
                // The number is saved under "username_tv" because the OTP confirmation reads it
                // from preferences, not from the view.
                AppUtils.putPrefString("username_tv", text);
                ApiRequests.submitSignedPurchase(ActivationActivity.this, text,AppUtils.getFakeMacAddress(),new ResponseListener() {
                    @Override
                    public void onResponse(boolean succsess, int httpCode, ApiClient request, JsonWrapper response) {
                        PlaybackUtils.hideLoadingIndicator();
                        if (httpCode == 200) {
                            // action and otpSession are kept in fields for the confirm request
                            // sent from the OTP step.
                            _action = response.getInt("action");
                            _otpSession = response.getString("otpSession");
                            showEnterOtp();
                            AppUtils.putPrefString("session_tv",response.getString(Endpoints.getSessionKey()));
                            showEnterOtp();
                            // Expiry in seconds, 60 when absent; 60 gives a 60000 ms timer that
                            // ticks once per second and shows the remaining whole seconds.
                            int expire = response.getInt("expire", 60);
                            if (_otpCountDown != null) {
                                _otpCountDown.cancel();
                            }
                            // The previous timer is cancelled above so two countdowns never write
                            // the same text view.
                            _otpCountDown = new CountDownTimer(expire * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    ((BaseTextView) findViewById(ViewIds.otpCountdownText)).setText((int) (millisUntilFinished / 1000) + "s " + AppUtils.getStringRes(StringIds.otpCountdownSuffix));
                                }

                                @Override
                                public void onFinish() {
                                    // On expiry the screen returns to the phone step only if the
                                    // OTP step is still showing; if the user already left it,
                                    // nothing changes.
                                    if (findViewById(ViewIds.otpLayout).getVisibility() == View.VISIBLE) {
                                        showEnterPhone();
                                    }
                                }
                            };
                            _otpCountDown.start();
                        } else {
                            // Any non-200 reply shows the server's error and leaves the phone step
                            // as it was.
                            PlaybackUtils.showErrorResponse(response);
                        }
                    }




                });
            }
        });
    }

    /**
     * Resets the OTP state and rewires the pad: setTarget(null) plus the listener below route
     * digits into _otp and the four digit boxes instead of a text view.
     */
    public void showEnterOtp() {
        PlaybackUtils.logDebug("showEnterOtp");
        _otp = "";
        ((TVBaseButton) findViewById(ViewIds.sendPhoneButton)).unfocusAll();
        ((TVBaseButton)findViewById(ViewIds.confirmOtpButton)).unfocusAll();
        ((TVBaseButton)findViewById(ViewIds.changePhoneButton)).unfocusAll();
        ((TextView) findViewById(ViewIds.otpPhoneText)).setText(((TextView) findViewById(ViewIds.phoneText)).getText().toString());
        ((BaseEditText) findViewById(ViewIds.otpDigit1)).setText("");
        ((BaseEditText) findViewById(ViewIds.otpDigit2)).setText("");
        ((BaseEditText) findViewById(ViewIds.otpDigit3)).setText("");
        ((BaseEditText) findViewById(ViewIds.otpDigit4)).setText("");
        findViewById(ViewIds.phoneLayout).setVisibility(View.GONE);
        findViewById(ViewIds.otpLayout).setVisibility(View.VISIBLE);
        // The number pad stays visible because it is the only input for the OTP digits.
        findViewById(ViewIds.numberInput).setVisibility(View.VISIBLE);
        ((TVBaseButton)findViewById(ViewIds.confirmOtpButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation accepts exactly four digits; any other length only shows a toast.
                if(_otp.length()!=4){
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.otpInvalid));
                    return;
                }

                PlaybackUtils.showLoadingScreen();
                // Sends the saved number, the MAC value, the typed OTP and the session and action
                // kept from the phone step.
                ApiRequests.submitPlaybackStatus(ActivationActivity.this,AppUtils.getPrefString("username_tv", ""), AppUtils.getFakeMacAddress(), _otp, _otpSession, _action,  new ResponseListener(){
                    @Override
                    public void onResponse(boolean success,int statusCode,ApiClient client,JsonWrapper response){
                        PlaybackUtils.hideLoadingIndicator();
                        if (statusCode == 200) {
                            // On success the activated flag is stored and the user data applied
                            // before the screen finishes with the activated key.
                            AppUtils.putPrefString("activated_mac_tv1","1");
                            SessionManager.applyUserData(response);
                            finishFor(ActivationActivity.KEY_ACTIVATED);
                            if(response.has("message")){
                                // The message is copied into a final local so the delayed runnable
                                // can use it after this screen has gone.
                                final String message = response.getString("message");
                                // The message dialog opens 1 second after this screen has
                                // finished, and it is built with DeviceInfo2.currentActivity rather than
                                // this activity.
                                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                       MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,message);
                                        dialog.addOkButton();
                                        dialog.doShow();
                                    }
                                },1000);
                            }
                        }else{
                            // A rejected code shows the server error and keeps the OTP step open
                            // for another try.
                            PlaybackUtils.showErrorResponse(response);
                        }
                    }
                });
            }
        });
        ((TVBaseButton)findViewById(ViewIds.changePhoneButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnterPhone();
            }
        });
        ((TVNumberInput) findViewById(ViewIds.numberInput)).takeFocus();
        ((TVNumberInput) findViewById(ViewIds.numberInput)).setOnClear(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both _otp and all four digit boxes so they stay in step.
                _otp = "";
                ((BaseEditText) findViewById(ViewIds.otpDigit1)).setText("");
                ((BaseEditText) findViewById(ViewIds.otpDigit2)).setText("");
                ((BaseEditText) findViewById(ViewIds.otpDigit3)).setText("");
                ((BaseEditText) findViewById(ViewIds.otpDigit4)).setText("");
            }
        });
        ((TVNumberInput) findViewById(ViewIds.numberInput)).setListener(new TVNumberInput.NumberInputListener() {

            // Appends a digit for values of 0 or more and removes the last one for negative
            // values; for example "12" becomes "125" on 5 and back to "12" on -1.
            @Override
            public void onNumber(int value) {
                // A negative value removes the last digit
                if (value >= 0) {
                    // Input is capped at six digits; further digits are ignored.
                    if (_otp.length() < 6) {
                        _otp += String.valueOf(value);
                    }
                } else {
                    if (_otp.length() > 0) {
                        _otp = _otp.substring(0, _otp.length() - 1);
                    }
                }

                // Reaching six digits moves focus from the pad to the confirm button.
                if (_otp.length() >= 6) {
                    ((TVNumberInput) findViewById(ViewIds.numberInput)).unfocusAll();
                    ((TVBaseButton) findViewById(ViewIds.confirmOtpButton)).takeFocus();
                }

                // Each box mirrors one position of _otp, so for "125" the boxes show 1, 2, 5 and
                // an empty fourth box; only the first four positions are shown.
                if (_otp.length() >= 1) {
                    ((BaseEditText) findViewById(ViewIds.otpDigit1)).setText(_otp.substring(0, 1));
                } else {
                    ((BaseEditText) findViewById(ViewIds.otpDigit1)).setText("");
                }

                if (_otp.length() >= 2) {
                    ((BaseEditText) findViewById(ViewIds.otpDigit2)).setText(_otp.substring(1, 2));
                } else {
                    ((BaseEditText) findViewById(ViewIds.otpDigit2)).setText("");
                }

                if (_otp.length() >= 3) {
                    ((BaseEditText) findViewById(ViewIds.otpDigit3)).setText(_otp.substring(2, 3));
                } else {
                    ((BaseEditText) findViewById(ViewIds.otpDigit3)).setText("");
                }

                if (_otp.length() >= 4) {
                    ((BaseEditText) findViewById(ViewIds.otpDigit4)).setText(_otp.substring(3, 4));
                } else {
                    ((BaseEditText) findViewById(ViewIds.otpDigit4)).setText("");
                }
            }
        });
        ((TVNumberInput) findViewById(ViewIds.numberInput)).setTarget(null);
        ((TVNumberInput) findViewById(ViewIds.numberInput)).linkDown((TVBaseButton) findViewById(ViewIds.confirmOtpButton),true);
        ((TVBaseButton) findViewById(ViewIds.confirmOtpButton)).linkRight((TVBaseButton) findViewById(ViewIds.changePhoneButton),true);

        ((TVBaseButton) findViewById(ViewIds.confirmOtpButton)).setFocusViewListener( new FocusViewListener() {
            // The confirm button shows a gradient while focused and the plain unfocused resource
            // otherwise; the change-phone button below does the same.
            @Override
            public void onFocus() {
                ((TVBaseButton) findViewById(ViewIds.confirmOtpButton)).setBackground(ShapeDrawables.getTinyGradient());
            }

            @Override
            public void onUnFocus() {
                ((TVBaseButton) findViewById(ViewIds.confirmOtpButton)).setBackgroundResource(ResourceIds.buttonUnfocusedBackground);
            }


        });
        ((TVBaseButton) findViewById(ViewIds.changePhoneButton)).setFocusViewListener( new FocusViewListener() {
            @Override
            public void onFocus() {
                ((TVBaseButton) findViewById(ViewIds.changePhoneButton)).setBackground(ShapeDrawables.getTinyGradient());
            }

            @Override
            public void onUnFocus() {
                ((TVBaseButton) findViewById(ViewIds.changePhoneButton)).setBackgroundResource(ResourceIds.buttonUnfocusedBackground);
            }

        });
    }
}

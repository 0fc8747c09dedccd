/*
 * Runs a screen for entering a six-character code and shows a server-issued QR image with a live
 * countdown. The code can be typed on an on-screen number pad or pushed over the socket. Either
 * way it lands in codeInput and is mirrored into six one-character fields. A lookup by that code
 * opens a confirm popup, and confirming submits the code; a status of 0 closes the screen. Two
 * CountDownTimers drive the QR: one refetches when the image's lifetime ends, the other retries
 * after a failed fetch. onCreated calls initView, resetScreen and setupListeners in that order,
 * and doFinish cancels both timers on stop or success.
 */
package com.altevel.obsfucated.player;

import android.os.CountDownTimer;
import android.view.View;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVNumberInput;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.net.HttpURLConnection;

public abstract class TicketCodeActivity extends QuickMenuActivity implements PushSocketManager.PackageListener {
    /**
     * remainCountDownQR counts down the current QR image's lifetime and calls showQrCode again at
     * zero. countDownTimeOut schedules a retry five seconds after a failed fetch. doFinish cancels
     * both.
     */
    private CountDownTimer remainCountDownQR = null, countDownTimeOut = null;
    /**
     * Characters entered so far. The number pad keeps it to at most six, but a socket push can set
     * it to a string of any length. Character i is shown in field code(i+1).
     */
    private String codeInput = "";
    private BaseEditText code1, code2, code3, code4, code5, code6;
    private BaseTextView textBtnOk;
    private TVBaseButton btnOk;
    private TVNumberInput tvNumberInput;
    private BaseImageView bimgQR;
    /**
     * Latest confirm popup. Its own button listeners use a final local copy captured when the
     * popup was built, not this field.
     */
    PopupConfirm popupAccept = null;

    /**
     * Sets focus colours and the submit action on OK, clear and per-key entry on the number pad,
     * then gives the pad the initial focus. It runs after initView, which must already have bound
     * every field used here.
     */
    private void setupListeners() {
        btnOk.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btnOk.setBackgroundResource(ResourceIds.btnFocusedBackground);
                btnOk.setTextColor(getResources().getColor(ColorIds.focusedText));
                textBtnOk.setTextColor(getResources().getColor(ColorIds.focusedText));
            }

            @Override
            public void onUnFocus() {
                btnOk.setBackgroundResource(ResourceIds.btnNormalBackground);
                btnOk.setTextColor(getResources().getColor(ColorIds.normalText));
                textBtnOk.setTextColor(getResources().getColor(ColorIds.normalText));
            }
        });
        btnOk.linkTop(tvNumberInput, true);
        btnOk.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Call Api nhap ma code
                if (codeInput.length() == 0) {
                    // no code entered
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.enterCodePrompt));
                } else if (codeInput.length() != 6) {
                    // code must have six digits
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.invalidCodeLength));
                } else {
                    //call API
                    showLoading();
                    // Looks up the entered code. On HTTP 200 with a data object, it shows a
                    // confirm popup carrying the guestInfo text, or an empty line when that key is
                    // absent. On any other status, a body ec of -1 gives a generic failure toast,
                    // otherwise the server message is shown if present. HTTP 200 without data does
                    // nothing visible beyond hiding the loader.
                    ApiRequests.fetchById(DeviceInfo2.currentActivity, codeInput, new ResponseListener() {
                        @Override
                        public void onResponse(boolean isOffline, int ec, ApiClient client, JsonWrapper data) {
                            hideLoading();
                            PlaybackUtils.logDebug("fGetTicket: " + data);
                            if (ec == HttpURLConnection.HTTP_OK) {
                                if (data.has("data")) {
                                    JsonWrapper jsonObjectData = data.getJson("data");
                                    // Snapshot of the code at response time, so digits typed or
                                    // cleared while the popup is open do not change what the
                                    // confirm button submits.
                                    final String acceptedCode = codeInput;
                                    // The same popup is held in a final local, so its own
                                    // listeners can hide it, and in popupAccept. The Callback
                                    // passed here does nothing.
                                    final PopupConfirm popup = popupAccept = new PopupConfirm(DeviceInfo2.currentActivity,
                                            getResources().getString(StringIds.acceptTitle),
                                            getResources().getString(StringIds.guestInfoLabel) + "\n" + jsonObjectData.getString("guestInfo", ""),
                                            new Callback() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                    // The first listener confirms by submitting the captured code.
                                    // The second only hides the popup.
                                    popupAccept.setClickListeners(new View.OnClickListener() {
                                                                      @Override
                                                                      public void onClick(View view) {
                                                                          //call API
                                                                          ApiRequests.submitFlId(DeviceInfo2.currentActivity, acceptedCode, new ResponseListener() {
                                                                              @Override
                                                                              public void onResponse(boolean isOffline, int ec, ApiClient client, JsonWrapper data) {
                                                                                  // Only HTTP 200 with status 0 ends the screen. A
                                                                                  // missing status counts as 0 only if the key exists.
                                                                                  // doFinish runs before finish so neither timer can
                                                                                  // fire showQrCode afterwards. Whatever the outcome,
                                                                                  // the popup is hidden and any server message is
                                                                                  // toasted.
                                                                                  if (ec == HttpURLConnection.HTTP_OK) {
                                                                                      if (data.has("status")) {
                                                                                          if (data.getInt("status", 0) == 0) {
                                                                                              doFinish();
                                                                                              finish();
                                                                                          }
                                                                                      }
                                                                                  }
                                                                                  popup.hide();
                                                                                  if (data.has("message")) {
                                                                                      PlaybackUtils.showToast(data.getString("message"));
                                                                                  }
                                                                              }
                                                                          });

                                                                      }
                                                                  }

                                            , new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    popup.hide();
                                                }
                                            });
                                    popupAccept.doShow();
                                }
                            } else {
                                if ((data.getInt("ec") == -1)) {
                                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.requestFailed));
                                } else if (data.has("message")) {
                                    PlaybackUtils.showToast(data.getString("message"));
                                }
                            }
                        }
                    });
                }
            }
        });
        // Clear resets the whole code and all six fields at once, rather than deleting a single
        // character.
        tvNumberInput.setOnClear(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeInput = "";
                code1.setText("");
                code2.setText("");
                code3.setText("");
                code4.setText("");
                code5.setText("");
                code6.setText("");
            }
        });
        tvNumberInput.setListener(new TVNumberInput.NumberInputListener() {
            @Override
            public void onNumber(int code) {
                // Non-negative values are appended as text while fewer than six characters exist,
                // so extra presses are ignored. For example, "12345" plus 6 gives "123456", and a
                // following 7 leaves it unchanged. Negative values delete the last character, and
                // nothing happens on an empty code.
                if (code >= 0) {
                    //enter input

                    if (codeInput.length() < 6) {
                        codeInput += String.valueOf(code);
                    }

                } else {
                    // negative value removes the last digit
                    if (codeInput.length() > 0) {
                        codeInput = codeInput.substring(0, codeInput.length() - 1);
                    }
                }
                // When six characters are present, focus moves from the pad to OK so the next
                // press submits. This also runs after a delete at length six because the check
                // follows every key.
                if (codeInput.length() >= 6) {
                    tvNumberInput.unfocusAll();
                    btnOk.takeFocus();
                }
                // Rebuilds all six fields from codeInput. Field n shows character n-1 or is
                // blanked, so deletions clear trailing fields. For example, "123" fills code1 to
                // code3 and blanks code4 to code6.
                if (codeInput.length() >= 1) {
                    code1.setText(codeInput.substring(0, 1));
                } else {
                    code1.setText("");
                }
                if (codeInput.length() >= 2) {
                    code2.setText(codeInput.substring(1, 2));
                } else {
                    code2.setText("");
                }
                if (codeInput.length() >= 3) {
                    code3.setText(codeInput.substring(2, 3));
                } else {
                    code3.setText("");
                }
                if (codeInput.length() >= 4) {
                    code4.setText(codeInput.substring(3, 4));
                } else {
                    code4.setText("");
                }
                if (codeInput.length() >= 5) {
                    code5.setText(codeInput.substring(4, 5));
                } else {
                    code5.setText("");
                }
                if (codeInput.length() >= 6) {
                    code6.setText(codeInput.substring(5, 6));
                } else {
                    code6.setText("");
                }
            }
        });
        // The pad starts with focus and OK starts without it, so the first remote keys enter
        // digits.
        btnOk.unfocusAll();
        tvNumberInput.takeFocus();
    }

    /**
     * Restores the default background, starts the QR fetch and puts focus on the pad. It is called
     * before setupListeners, so the fetch starts while listeners are still being attached.
     */
    private void resetScreen() {
        ((BackgroundView) findViewById(ViewIds.backgroundView)).setDefaultBackground();
        showQrCode();
        btnOk.unfocusAll();
        tvNumberInput.takeFocus();
    }

    /**
     * Fetches a QR image and its lifetime. On success it shows the image and starts a timer that
     * calls this method again at zero, so the QR renews itself for as long as the screen runs. On
     * failure with a body ec of -1, it swaps the image for the error view and retries after five
     * seconds.
     */
    private void showQrCode() {
        PlaybackUtils.logDebug("fCreateTicket: " + "showQR");
        // Drops any pending retry first, so a fetch started by expiry or onRestart is not followed
        // by a second fetch from an older retry timer.
        if (countDownTimeOut != null) {
            countDownTimeOut.cancel();
            countDownTimeOut = null;
        }
        ApiRequests.fetchTypeTwo(DeviceInfo2.currentActivity, new ResponseListener() {
            @Override
            public void onResponse(boolean isOffline, int ec, ApiClient client, JsonWrapper data) {
                PlaybackUtils.logDebug("fCreateTicket: " + ec + data);

                if (PlaybackUtils.isSuccessResponse(data)) {
                    JsonWrapper jsonObjectData = data.getJson("data");
                    if (jsonObjectData.has("qrImageUrl")) {
                        String data_img = jsonObjectData.getString("qrImageUrl");
                        // Visibility is only touched when it differs, and a successful fetch
                        // undoes the error view left by an earlier failure.
                        if (bimgQR.getVisibility() != View.VISIBLE) {
                            bimgQR.setVisibility(View.VISIBLE);
                        }
                        if (findViewById(ViewIds.qrErrorView).getVisibility() == View.VISIBLE) {
                            findViewById(ViewIds.qrErrorView).setVisibility(View.INVISIBLE);
                        }

                        AppUtils.loadImageWithEmptyCallback(DeviceInfo2.currentActivity, bimgQR, data_img);

                    }
                    if (jsonObjectData.has("remainingSeconds")) {
                        int remainingSeconds = jsonObjectData.getInt("remainingSeconds");
                        findViewById(ViewIds.qrRemainingText).setVisibility(View.VISIBLE);
                        // Lifetimes at or below zero are shown as 0. A zero-length CountDownTimer
                        // finishes at once, which triggers an immediate refetch.
                        if (remainingSeconds * 1000 <= 0) {
                            remainingSeconds = 0;
                        }
                        ((BaseTextView) findViewById(ViewIds.qrRemainingText)).setText(AppUtils.getStringRes(StringIds.qrRemainingLabel) + " " + remainingSeconds + "s");
                        // Cancels the previous lifetime timer so only one countdown drives the
                        // label and the refresh.
                        if (remainCountDownQR != null) {
                            remainCountDownQR.cancel();
                            countDownTimeOut = null;
                        }
                        int finalRemainingSeconds = remainingSeconds;
                        // refresh the QR code once it expires
                        remainCountDownQR = new CountDownTimer(finalRemainingSeconds * 1000, 1000) {
                            // Rounds up so the label starts at the full count. For a 60 s lifetime
                            // the first tick sees about 59995 ms, and (59995+1000)/1000 gives 60s.
                            // A tick with 995 ms left shows 1s.
                            @Override
                            public void onTick(long millisUntilFinished) {
                                ((BaseTextView) findViewById(ViewIds.qrRemainingText)).setText(AppUtils.getStringRes(StringIds.qrRemainingLabel) + " " + ((millisUntilFinished + 1000) / 1000L) + "s");
                            }

                            @Override
                            public void onFinish() {
                                showQrCode();

                            }
                        };
                        remainCountDownQR.start();
                    }
                } else {
                    // A body ec of -1 takes the retry path. The label is cleared, the image is
                    // replaced by the error view, and a one-shot timer calls showQrCode after 5000
                    // ms.
                    if ((data.getInt("ec") == -1)) {
                        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.requestFailed));
                        ((BaseTextView) findViewById(ViewIds.qrRemainingText)).setText("");

                        if (bimgQR.getVisibility() == View.VISIBLE) {
                            bimgQR.setVisibility(View.INVISIBLE);
                        }
                        if (findViewById(ViewIds.qrErrorView).getVisibility() != View.VISIBLE) {
                            findViewById(ViewIds.qrErrorView).setVisibility(View.VISIBLE);
                        }

                        // Cancels an earlier retry timer, so at most one retry from this path is
                        // pending.
                        if (countDownTimeOut != null) {
                            countDownTimeOut.cancel();
                        }
                        // retry after five seconds
                        countDownTimeOut = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                showQrCode();
                            }
                        };
                        countDownTimeOut.start();
                    } else {
                        // Other failures only show the server error and schedule no retry here.
                        // The QR stays as it was unless a running lifetime timer or onRestart
                        // fetches again.
                        PlaybackUtils.showErrorResponse(data);
                    }
                }
            }
        });
    }

    /**
     * The hotline text comes from the stored "hotline" preference, and is empty when unset.
     */
    private void showHotline() {
        ((BaseTextView) findViewById(ViewIds.hotlineText)).setText(AppUtils.getPrefString("hotline", ""));
    }

    /**
     * Cancels both timers without clearing the fields. It runs on stop and before finish, so no
     * pending onFinish starts a fetch for a hidden or closing screen.
     */
    private void doFinish() {
        if (countDownTimeOut != null) {
            countDownTimeOut.cancel();
        }
        if (remainCountDownQR != null) {
            remainCountDownQR.cancel();
        }
    }

    /**
     * Binds every view field used later, applies alternate logo and title when
     * BuildFlags.altBranding is set, and fills the hotline. It must run before resetScreen and
     * setupListeners, which dereference these fields.
     */
    private void initView() {
        bimgQR = (BaseImageView) findViewById(ViewIds.qrImage);
        btnOk = (TVBaseButton) findViewById(ViewIds.btnOk);
        textBtnOk = (BaseTextView) findViewById(ViewIds.textBtnOk);
        textBtnOk.setFont(5);

        tvNumberInput = (TVNumberInput) findViewById(ViewIds.numberInput);

        code1 = (BaseEditText) findViewById(ViewIds.code1);
        code2 = (BaseEditText) findViewById(ViewIds.code2);
        code3 = (BaseEditText) findViewById(ViewIds.code3);
        code4 = (BaseEditText) findViewById(ViewIds.code4);
        code5 = (BaseEditText) findViewById(ViewIds.code5);
        code6 = (BaseEditText) findViewById(ViewIds.code6);
        if (BuildFlags.altBranding) {
            ((BaseImageView) findViewById(ViewIds.logoImage)).setImageResource(ResourceIds.altLogo);
            ((BaseTextView) findViewById(ViewIds.titleText)).setText(AppUtils.getStringRes(StringIds.altTitle));
        }
        showHotline();
    }

    /**
     * Supplies the layout resource whose ids the lookups in initView resolve against.
     */
    @Override
    public int layoutId() {
        return LayoutIds.ticketCodeLayout;
    }


    /**
     * Order matters. The socket listener is registered first, then views are bound, then
     * resetScreen and setupListeners use those views.
     */
    @Override
    protected void onCreated() {
        PushSocketManager.getInstance().addPackageListener(this);
        initView();
        resetScreen();
        setupListeners();
    }

    /**
     * Removes the listener added in onCreated so socket pushes stop reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        PushSocketManager.getInstance().removePackageListener(this);
        super.onDestroy();
    }

    /**
     * Handles only type 4 packages that carry flId. The value replaces codeInput without the
     * six-character limit, fills the fields, moves focus to OK, and runs the same lookup and
     * confirm flow as the OK button. The differences are no loading indicator and, on a non-200
     * status, only the server message is toasted. It returns false for every package.
     */
    @Override
    public boolean onSocketPackage(int type, JsonWrapper data) {
        if (type == 4) {

            if (data.has("flId")) {
                codeInput = data.getString("flId");
                // Same per-field fill as the number-pad listener. Characters past the sixth are
                // kept in codeInput and sent, but not shown.
                if (codeInput.length() >= 1) {
                    code1.setText(codeInput.substring(0, 1));
                } else {
                    code1.setText("");
                }
                if (codeInput.length() >= 2) {
                    code2.setText(codeInput.substring(1, 2));
                } else {
                    code2.setText("");
                }
                if (codeInput.length() >= 3) {
                    code3.setText(codeInput.substring(2, 3));
                } else {
                    code3.setText("");
                }
                if (codeInput.length() >= 4) {
                    code4.setText(codeInput.substring(3, 4));
                } else {
                    code4.setText("");
                }
                if (codeInput.length() >= 5) {
                    code5.setText(codeInput.substring(4, 5));
                } else {
                    code5.setText("");
                }
                if (codeInput.length() >= 6) {
                    code6.setText(codeInput.substring(5, 6));
                } else {
                    code6.setText("");
                }
                tvNumberInput.unfocusAll();
                btnOk.takeFocus();
                ApiRequests.fetchById(DeviceInfo2.currentActivity, codeInput, new ResponseListener() {
                    @Override
                    public void onResponse(boolean isOffline, int ec, ApiClient client, JsonWrapper data) {
                        if (ec == HttpURLConnection.HTTP_OK) {
                            if (data.has("data")) {
                                JsonWrapper jsonObjectData = data.getJson("data");
                                final String acceptedCode = codeInput;
                                final PopupConfirm popup = popupAccept = new PopupConfirm(DeviceInfo2.currentActivity,
                                        getResources().getString(StringIds.acceptTitle),
                                        getResources().getString(StringIds.guestInfoLabel) + "\n" + jsonObjectData.getString("guestInfo", ""),
                                        new Callback() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                popupAccept.setClickListeners(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      //call API
                                                                      ApiRequests.submitFlId(DeviceInfo2.currentActivity, acceptedCode, new ResponseListener() {
                                                                          @Override
                                                                          public void onResponse(boolean isOffline, int ec, ApiClient client, JsonWrapper data) {
                                                                              if (ec == HttpURLConnection.HTTP_OK) {
                                                                                  if (data.has("status")) {
                                                                                      if (data.getInt("status", 0) == 0) {
                                                                                          doFinish();
                                                                                          finish();
                                                                                      }
                                                                                  }
                                                                              }
                                                                              popup.hide();
                                                                              if (data.has("message")) {
                                                                                  PlaybackUtils.showToast(data.getString("message"));
                                                                              }
                                                                          }
                                                                      });

                                                                  }
                                                              }

                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popup.hide();
                                            }
                                        });
                                popupAccept.doShow();
                            }
                        } else {
                            if (data.has("message")) {
                                PlaybackUtils.showToast(data.getString("message"));
                            }
                        }
                    }
                });
            }
        }

        return false;
    }

    /**
     * Fetches a fresh QR on return, because onStop cancelled both timers and the countdown no
     * longer runs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showQrCode();
    }

    /**
     * Stops both timers while the screen is hidden. onRestart starts a new fetch.
     */
    @Override
    protected void onStop() {
        doFinish();
        super.onStop();
    }
}

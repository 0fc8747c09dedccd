/*
 * Collects an activation code one key at a time from a TV text input and sends it to the server
 * when the submit button is pressed. createContent inflates the popup layout, and initContent
 * wires that layout's input, note text and two buttons. The typed code lives only in
 * activationCode, and the input widget is rewritten from it after every change. A user who is not
 * logged in gets a temporary user fetched in initContent, and that user's temporary access token
 * is sent with the code. After a 200 response the popup shows a promo result or the server
 * message, then calls the optional success listener.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.NewTVTextInput;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.player.PopupView;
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

public class PopupActivateCode extends PopupView {
    /**
     * The accumulated code. It starts empty, is edited only by the input listener, and while it is
     * empty a submit shows a toast instead of making a request.
     */
    private String activationCode = "";
    /**
     * Optional callback run with a null view after any 200 response. It stays null until
     * setOnSuccess is called, and then nothing extra happens.
     */
    private View.OnClickListener successListener = null;

    public PopupActivateCode(Context context) {
        super(context);
    }

    /**
     * Requires a non-empty code plus either a logged-in session or a stored temporary token.
     * Without one of these it returns with no message, for example when the temporary user fetch
     * started in initContent failed or has not finished.
     */
    private void submitActivationCode() {
        if (!activationCode.isEmpty()) {
            if (!PlaybackUtils.isLoggedIn() && AppUtils.getAccessTokenFromTemp().isEmpty()) {
                return;
            }
            // The loading screen stays up until the response callback hides it, which happens
            // first on every response.
            PlaybackUtils.showLoadingScreen();
            // The token argument is an empty string for a logged-in user and the temporary token
            // otherwise.
            ApiRequests.activateCode(getContext(), activationCode, PlaybackUtils.isLoggedIn() ? "" : AppUtils.getAccessTokenFromTemp(), new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper data) {
                    PlaybackUtils.logDebug("fActivateCode: " + data);
                    PlaybackUtils.hideLoadingIndicator();
                    // Only status 200 counts as success; the success flag is not read, and any
                    // other code goes to showErrorResponse.
                    if (statusCode == 200) {
                        if (!PlaybackUtils.isLoggedIn()) {
                            // A guest's temporary login is processed before any result is shown.
                            PlaybackUtils.processTemporaryLogin();
                        }
                        JsonWrapper responseData = data.getJson("data");
                        String titleText = getResources().getString(StringIds.activateCodeTitle);
                        // A false return from showPaymentPromoSuccess leads to the fallback
                        // dialog. If the response also has no "message", nothing is shown and the
                        // popup stays open. The Runnable closes this popup when the promo view is
                        // done.
                        if (!PlaybackUtils.showPaymentPromoSuccess(responseData, titleText, null, new Runnable() {
                            @Override
                            public void run() {
                                hidePopup();
                            }

                            private void hidePopup() {
                                hide();
                            }
                        })) {
                            if (data.has("message")) {
                                MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, getResources().getString(StringIds.activateCodeTitle), data.getString("message"));
                                messageDialog.addOkButton();
                                messageDialog.show();
                                // Closing the message dialog also hides this popup.
                                messageDialog.setOnClose(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidePopupFromView(v);
                                    }

                                    private void hidePopupFromView(View v) {
                                        hide();
                                    }
                                });
                            }
                        }
                        // The listener runs whichever result view was used, and both branches
                        // return so the error handler below is skipped.
                        if (successListener != null) {
                            successListener.onClick(null);
                            return;
                        }
                        return;
                    }
                    PlaybackUtils.showErrorResponse(data);
                }
            });
            return;
        }
        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.emptyCodeMessage));
    }

    /**
     * Writes activationCode back into the edit text, so the field shows the tracked code rather
     * than the raw value the input reported.
     */
    private void syncCodeInput() {
        ((BaseEditText) findViewById(ViewIds.codeText)).setText(activationCode);
    }

    @Override
    public BaseView createContent() {
        BaseView contentView = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupActivateCode, null);
        ((BackgroundView) contentView.findViewById(ViewIds.background)).setDefaultBackground();
        return contentView;
    }

    @Override
    public void initContent() {
        // Only guests fetch a temporary user. The first listener only logs the result, and the
        // second shows an error toast.
        if (!PlaybackUtils.isLoggedIn()) {
            PlaybackUtils.fetchUserTemporary(new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper data) {
                    PlaybackUtils.logDebug("getUserTemporary: " + data);
                }
            }, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper data) {
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.temporaryUserError));
                }
            }, 0, true, true);
        }
        BaseTextView hotlineText = (BaseTextView) findViewById(ViewIds.voucherNote);
        String pageConfigKey = SessionManager.getVoucherNote();
        // The note is shown only when the session has non-empty text; otherwise it is set to GONE
        // so it leaves no blank row.
        if (pageConfigKey != null && !pageConfigKey.isEmpty()) {
            hotlineText.setText(pageConfigKey);
            hotlineText.setVisibility(View.VISIBLE);
        } else {
            hotlineText.setVisibility(View.GONE);
        }
        NewTVTextInput codeInput = (NewTVTextInput) findViewById(ViewIds.codeInput);
        codeInput.setListener(new NewTVTextInput.TextListener() {
            @Override
            public void onTextChanged(String value) {
                // A single character is appended; any longer value removes the last character.
                if (value.isEmpty()) {
                    activationCode = "";
                } else if (value.length() == 1) {
                    // Example: code "AB" and value "C" gives "ABC"; then value "XY" gives "AB";
                    // then value "" clears the code.
                    activationCode = activationCode + value;
                } else if (activationCode.length() > 0) {
                    // The length guard keeps a longer value on an empty code from calling
                    // substring(0, -1).
                    activationCode = activationCode.substring(0, activationCode.length() - 1);
                }
                syncCodeInput();
            }
        });
        final TVBaseButton submitButton = (TVBaseButton) findViewById(ViewIds.activateButton);
        final TVBaseButton cancelButton = (TVBaseButton) findViewById(ViewIds.cancelButton);
        // Focus map: down from the input reaches submit, right from submit reaches cancel, and up
        // from either button returns to the input.
        codeInput.linkDown(submitButton, true);
        submitButton.linkRight(cancelButton, true);
        cancelButton.linkTop(codeInput, true);
        submitButton.linkTop(codeInput, true);
        submitButton.setFont(5);
        cancelButton.setFont(5);
        cancelButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        submitButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivationCode();
            }
        });
        // Each button swaps its own background and text color on focus changes, using the same
        // focused resources and different unfocused ones.
        submitButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                submitButton.setBackgroundResource(ResourceIds.buttonFocusedBg);
                submitButton.setTextColor(getResources().getColor(ColorIds.buttonTextFocused));
            }

            @Override
            public void onUnFocus() {
                submitButton.setBackgroundResource(ResourceIds.codeButtonUnfocusedBg);
                submitButton.setTextColor(getResources().getColor(ColorIds.buttonTextUnfocused));
            }
        });
        cancelButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                cancelButton.setBackgroundResource(ResourceIds.buttonFocusedBg);
                cancelButton.setTextColor(getResources().getColor(ColorIds.buttonTextFocused));
            }

            @Override
            public void onUnFocus() {
                cancelButton.setBackgroundResource(ResourceIds.codeButtonUnfocusedBg);
                cancelButton.setTextColor(getResources().getColor(ColorIds.buttonTextUnfocused));
            }
        });
    }

    /**
     * Replaces any earlier listener and has effect only if called before a submit succeeds.
     */
    public void setOnSuccess(View.OnClickListener listener) {
        successListener = listener;
    }
}

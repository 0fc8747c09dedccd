/*
 * Shows the result of a guest purchase together with a pre-created account, and lets the user
 * either link the purchase to another account or view and confirm that account. initContent caches
 * the views, resolves button and message text from the session's link-account config with built-in
 * defaults, and wires four buttons that switch the same views between a main state, a link state
 * and an auto-account state. updateContent fills the main state and records its title so the back
 * button can restore it. Submitting the link state hides the popup, runs a quick login, sends the
 * link request, then navigates away.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrilio.activity.PaymentPlansActivity;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.squareup.picasso.Callback;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player.QuickMenuActivity;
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

public class PopupPaymentGuestSuccess extends PopupView {
    /**
     * View fields are cached in initContent. The click handlers and updateContent read them and
     * null-check them before use.
     */
    private BaseTextView titleView;
    private BaseTextView subtitleView;
    private BaseTextView messageView;
    private View infoContainer;
    private BaseTextView accountLabelView;
    private View extraView;
    private TVBaseButton linkButton;
    private TVBaseButton autoButton;
    private TVBaseButton confirmButton;
    private View autoPanel;
    private TVBaseButton submitButton;
    private TVBaseButton backButton;
    /**
     * The last title passed to updateContent, which the back button restores. It stays empty if
     * updateContent is never called.
     */
    private String titleText = "";
    /**
     * The link note resolved in initContent, which the back button puts back into the message
     * view.
     */
    private String noteText;

    public PopupPaymentGuestSuccess(Context context) {
        super(context);
    }

    /**
     * Auto background switching is turned off so this listener is the only thing that sets the
     * button's background.
     */
    private void setupButtonFocusListener(final TVBaseButton button) {
        button.setAutoSwitchBg(false);
        button.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                button.setBackgroundResource(ResourceIds.buttonFocusedBg);
                button.setTextColor(getResources().getColor(ColorIds.guestButtonTextFocused));
            }

            @Override
            public void onUnFocus() {
                button.setBackgroundResource(ResourceIds.guestButtonUnfocusedBg);
                button.setTextColor(getResources().getColor(ColorIds.buttonTextUnfocused));
            }
        });
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupPaymentGuestSuccess, null);
    }

    @Override
    public void initContent() {
        set_canBackPress(false);
        titleView = (BaseTextView) findViewById(ViewIds.title);
        subtitleView = (BaseTextView) findViewById(ViewIds.subtitle);
        messageView = (BaseTextView) findViewById(ViewIds.message);
        infoContainer = findViewById(ViewIds.infoContainer);
        accountLabelView = (BaseTextView) findViewById(ViewIds.accountLabel);
        BaseTextView accountNameView = (BaseTextView) findViewById(ViewIds.accountName);
        BaseTextView pinLabelView = (BaseTextView) findViewById(ViewIds.pinLabel);
        BaseTextView pinValueView = (BaseTextView) findViewById(ViewIds.pinValue);
        extraView = findViewById(ViewIds.extraContainer);
        linkButton = (TVBaseButton) findViewById(ViewIds.linkButton);
        autoButton = (TVBaseButton) findViewById(ViewIds.autoButton);
        confirmButton = (TVBaseButton) findViewById(ViewIds.confirmButton);
        autoPanel = findViewById(ViewIds.autoPanel);
        submitButton = (TVBaseButton) findViewById(ViewIds.submitButton);
        backButton = (TVBaseButton) findViewById(ViewIds.backButton);
        titleView.setFont(12);
        // Only the subtitle is null-checked here, so the other views cached above must exist in
        // the layout or setFont throws.
        if (subtitleView != null) {
            subtitleView.setFont(5);
        }
        messageView.setFont(4);
        accountLabelView.setFont(4);
        accountNameView.setFont(12);
        pinLabelView.setFont(4);
        pinValueView.setFont(12);
        linkButton.setFont(5);
        autoButton.setFont(5);
        confirmButton.setFont(5);
        submitButton.setFont(5);
        backButton.setFont(5);
        setupButtonFocusListener(linkButton);
        setupButtonFocusListener(autoButton);
        setupButtonFocusListener(confirmButton);
        setupButtonFocusListener(submitButton);
        setupButtonFocusListener(backButton);
        // Defaults come from string resources and two hard-coded strings.
        // authConfig.linkAccountConfig can override them with "button", "note" and "message", and
        // its "auto" object can override button, confirmButton, title and the auto message.
        JsonWrapper authConfig = SessionManager.getAuthConfig();
        JsonWrapper linkAccountConfig = authConfig != null ? authConfig.getJson("linkAccountConfig") : null;
        String buttonText = getResources().getString(StringIds.linkAccountButton);
        String buttonNote = getResources().getString(StringIds.linkAccountNote);
        String messageText = "Quý khách lưu ý, tài khoản tự tạo không còn hiệu lực sau khi tài khoản của bạn được thêm Gói";
        String autoButtonText = getResources().getString(StringIds.autoAccountButton);
        String autoTitle = "Thông tin tài khoản tạo sẵn";
        String autoMessage = getResources().getString(StringIds.autoAccountNote);
        String confirmButtonText = getResources().getString(StringIds.autoConfirmButton);
        if (linkAccountConfig != null) {
            buttonText = linkAccountConfig.getString("button", buttonText);
            buttonNote = linkAccountConfig.getString("note", buttonNote);
            messageText = linkAccountConfig.getString("message", messageText);
            JsonWrapper autoConfig = linkAccountConfig.getJson("auto");
            if (autoConfig != null) {
                autoButtonText = autoConfig.getString("button", autoButtonText);
                confirmButtonText = autoConfig.getString("confirmButton", confirmButtonText);
                autoTitle = autoConfig.getString("title", autoTitle);
                // The auto message prefers "note", then "message", then the resource. Example: an
                // auto object with only "message":"X" gives autoMessage "X".
                autoMessage = autoConfig.getString("note", autoConfig.getString("message", getResources().getString(StringIds.autoAccountNote)));
            } else {
                autoMessage = getResources().getString(StringIds.autoAccountNote);
            }
        } else {
            // With no config, the note and auto message are set again to the same resource
            // defaults they already had.
            buttonNote = getResources().getString(StringIds.linkAccountNote);
            autoMessage = getResources().getString(StringIds.autoAccountNote);
        }
        // The main state shows buttonNote, while the link state shows messageText. Keeping
        // noteText lets the back button tell the two apart.
        noteText = buttonNote;
        if (messageView != null) {
            messageView.setText(buttonNote);
        }
        linkButton.setText(buttonText);
        autoButton.setText(autoButtonText);
        confirmButton.setText(confirmButtonText);
        // Link and auto buttons are stacked vertically. In the link state, back sits to the left
        // of submit.
        linkButton.linkDown(autoButton, true);
        autoButton.linkTop(linkButton, true);
        backButton.linkRight(submitButton, true);
        // Copies the resolved text into final locals because the anonymous click handlers below
        // can capture only effectively final values.
        final String finalLinkButtonText = buttonText;
        final String finalLinkNote = messageText;
        // Switches to the link state: the title becomes the link button text, the message becomes
        // the link message, and the subtitle, info and extra areas hide. The panel with submit and
        // back appears, and focus moves to submit.
        linkButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setText(finalLinkButtonText);
                }
                if (messageView != null) {
                    messageView.setText(finalLinkNote);
                }
                if (subtitleView != null) {
                    subtitleView.setVisibility(View.GONE);
                }
                if (infoContainer != null) {
                    infoContainer.setVisibility(View.GONE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.GONE);
                }
                if (autoPanel != null) {
                    autoPanel.setVisibility(View.VISIBLE);
                }
                if (submitButton != null) {
                    submitButton.setCanFocus(true);
                    submitButton.takeFocus();
                }
                if (backButton != null) {
                    backButton.setCanFocus(true);
                }
            }
        });
        // The close callback is cleared before hide, so hiding here does not trigger it.
        submitButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClose(null);
                hide();
                // The token is read when submit is clicked, before the quick login runs, and that
                // value is sent with the link request.
                final String token = AppUtils.getAnyToken();
                PlaybackUtils.quickLoginWithFlag(new Runnable() {
                    @Override
                    public void run() {
                        // The personal access token is read from QuickMenuActivity's static field
                        // inside the Runnable passed as quickLoginWithFlag's first argument, and
                        // the request is sent from there.
                        String personalAccessToken = QuickMenuActivity.personalAccessToken;
                        PlaybackUtils.showLoadingScreen();
                        ApiRequests.submitLinkAccount(DeviceInfo2.currentActivity, personalAccessToken, token, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                                PlaybackUtils.hideLoadingIndicator();
                                PlaybackUtils.logDebug("fLinkAccount response: " + response);
                                // Success needs both the success flag and status 200. User data is
                                // applied only when the body's "status" is 0, but the response is
                                // still handled as a success when it is not.
                                if (success && statusCode == 200) {
                                    if (response != null && response.has("status") && response.getInt("status") == 0) {
                                        SessionManager.applyUserData(response);
                                    }
                                    boolean showApiPopup = false;
                                    String popupTitle = "";
                                    String popupMessage = "";
                                    if (response != null && response.has("data")) {
                                        JsonWrapper data = response.getJson("data");
                                        // A server-supplied "data.popup" object replaces the
                                        // toast. Its title falls back to a fixed default and its
                                        // message to an empty string.
                                        if (data != null && data.has("popup") && data.getJson("popup") != null) {
                                            showApiPopup = true;
                                            JsonWrapper popup = data.getJson("popup");
                                            popupTitle = popup.getString("title", "Liên kết tài khoản thành công");
                                            popupMessage = popup.getString("message", "");
                                        }
                                    }
                                    if (showApiPopup) {
                                        MessageDialog messageDialog = new MessageDialog(DeviceInfo2.currentActivity, popupTitle, popupMessage);
                                        messageDialog.addActionButton("Xác nhận", 2);
                                        // Navigation waits for the dialog's action callback. The
                                        // return below skips the toast and the navigation that
                                        // follow.
                                        messageDialog.setMessageCallBack(new MessageDialog.MessageCallback() {
                                            @Override
                                            public void onMessageCallback(JsonWrapper data) {
                                                BaseActivity activity = DeviceInfo2.currentActivity;
                                                if (activity instanceof PaymentPlansActivity) {
                                                    ((PaymentPlansActivity) activity).handlerAfterHidePopupPayment();
                                                } else {
                                                    PlaybackUtils.gotoHome("");
                                                }
                                            }
                                        });
                                        messageDialog.show();
                                        return;
                                    }
                                    // Without a popup, the server "message" is shown as a toast if
                                    // present, and a fixed success text otherwise.
                                    if (response != null && response.has("message")) {
                                        PlaybackUtils.showToast(response.getString("message"));
                                    } else {
                                        PlaybackUtils.showToast("Liên kết tài khoản thành công");
                                    }
                                } else if (response != null && response.has("message")) {
                                    PlaybackUtils.showToast(response.getString("message"));
                                } else {
                                    PlaybackUtils.showToast("Liên kết tài khoản thất bại");
                                }
                                // Whether the link succeeded or failed, control leaves this
                                // screen: a PaymentPlansActivity gets its after-popup handler, and
                                // any other activity goes home.
                                BaseActivity activity = DeviceInfo2.currentActivity;
                                if (activity instanceof PaymentPlansActivity) {
                                    ((PaymentPlansActivity) activity).handlerAfterHidePopupPayment();
                                } else {
                                    PlaybackUtils.gotoHome("");
                                }
                            }
                        });
                    }
                }, new Runnable() {
                    // The second Runnable passed to quickLoginWithFlag makes the same navigation
                    // without sending any link request.
                    @Override
                    public void run() {
                        BaseActivity activity = DeviceInfo2.currentActivity;
                        if (activity instanceof PaymentPlansActivity) {
                            ((PaymentPlansActivity) activity).handlerAfterHidePopupPayment();
                        } else {
                            PlaybackUtils.gotoHome("");
                        }
                    }
                }, true);
            }
        });
        // Restores the main state: the saved title and note, and visible subtitle, info and extra
        // areas. It hides the link panel and returns focus to the link button. The focusability of
        // submit and back is left unchanged.
        backButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setText(titleText);
                }
                if (messageView != null) {
                    messageView.setText(noteText);
                }
                if (subtitleView != null) {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                if (infoContainer != null) {
                    infoContainer.setVisibility(View.VISIBLE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.VISIBLE);
                }
                if (autoPanel != null) {
                    autoPanel.setVisibility(View.GONE);
                }
                if (linkButton != null) {
                    linkButton.takeFocus();
                }
            }
        });
        final String finalAutoTitle = autoTitle;
        final String finalAutoMessage = autoMessage;
        // Switches to the auto-account state: it sets the auto title and message, shows the
        // account info, hides the subtitle and extra area, then reveals and focuses the confirm
        // button.
        autoButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setText(finalAutoTitle);
                }
                if (messageView != null) {
                    messageView.setText(finalAutoMessage);
                }
                if (subtitleView != null) {
                    subtitleView.setVisibility(View.GONE);
                }
                if (infoContainer != null) {
                    infoContainer.setVisibility(View.VISIBLE);
                }
                if (extraView != null) {
                    extraView.setVisibility(View.GONE);
                }
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setCanFocus(true);
                    confirmButton.takeFocus();
                }
            }
        });
        // Confirming the auto account only closes the popup. The close callback set by the caller
        // is not cleared here.
        confirmButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // The popup opens in the main state with focus on the link button.
        linkButton.setCanFocus(true);
        autoButton.setCanFocus(true);
        linkButton.takeFocus();
    }

    /**
     * Before initContent runs, the cached views are null, so the title and account label are
     * looked up directly. Text fields change only for non-empty arguments. messageText fills the
     * QR caption and footerText the footer.
     */
    public void updateContent(String titleText, String subtitleText, String messageText, String accountNameText, String pinCodeText, boolean showMessage, String qrUrl, String footerText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        } else {
            BaseTextView titleTv = (BaseTextView) findViewById(ViewIds.title);
            if (titleTv != null) {
                titleTv.setText(titleText);
            }
        }

        if(!TextUtils.isEmpty(subtitleText))
        {
            BaseTextView subtitleTv = (BaseTextView) findViewById(ViewIds.subtitle);
            if (subtitleTv != null) {
                // The prefix is added only once. Example: "Plan A" becomes the prefix followed by
                // "Plan A", while text that already starts with the prefix is shown as given.
                if (!subtitleText.startsWith("Bạn đã kích hoạt thành công:\n")) {
                    subtitleTv.setText("Bạn đã kích hoạt thành công:\n" + subtitleText);
                } else {
                    subtitleTv.setText(subtitleText);
                }
            }
        }
        if (accountLabelView != null) {
            // The cached label uses a string resource, while the direct lookup fallback uses a
            // hard-coded label.
            accountLabelView.setText(getResources().getString(StringIds.accountLabel));
        } else {
            BaseTextView accountLabelTv = (BaseTextView) findViewById(ViewIds.accountLabel);
            if (accountLabelTv != null) {
                accountLabelTv.setText("Tài khoản tạo sẵn:");
            }
        }
        if (!TextUtils.isEmpty(accountNameText)) {
            BaseTextView accountNameTv = (BaseTextView) findViewById(ViewIds.accountName);
            if (accountNameTv != null) {
                accountNameTv.setText(accountNameText);
            }
        }
        if (!TextUtils.isEmpty(pinCodeText)) {
            BaseTextView pinCodeTv = (BaseTextView) findViewById(ViewIds.pinValue);
            if (pinCodeTv != null) {
                pinCodeTv.setText(pinCodeText);
            }
        }
        BaseTextView footerTv = (BaseTextView) findViewById(ViewIds.footer);
        if (footerTv != null && !TextUtils.isEmpty(footerText)) {
            footerTv.setText(footerText);
        }
        BaseTextView qrTitleTv = (BaseTextView) findViewById(ViewIds.qrTitle);
        if (qrTitleTv != null && !TextUtils.isEmpty(messageText)) {
            qrTitleTv.setText(messageText);
        }
        ImageView qrView = (ImageView) findViewById(ViewIds.qrImage);
        if (qrView != null && !TextUtils.isEmpty(qrUrl)) {
            // The QR view is shown only after the image loads and is hidden on error.
            AppUtils.loadImageWithCallback(getContext(), qrView, qrUrl, new Callback() {
                @Override
                public void onError() {
                    PlaybackUtils.logDebug("qrUrl_error");
                    qrView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    PlaybackUtils.logDebug("qrUrl_success");
                    qrView.setVisibility(View.VISIBLE);
                }
            });
        }


        View messageRow = findViewById(ViewIds.accountSection);
        // When showMessage is false the account section is hidden; true leaves its current
        // visibility unchanged.
        if (messageRow != null && !showMessage) {
            messageRow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key before and after delegating to the base popup and returns the base result
        // unchanged.
        PlaybackUtils.logDebug("PopupPaymentGuestSuccess onKeyDown: keyCode=" + keyCode + " action=" + event.getAction() + " repeatCount=" + event.getRepeatCount());
        boolean result = super.onKeyDown(keyCode, event);
        PlaybackUtils.logDebug("PopupPaymentGuestSuccess onKeyDown handled=" + result + " view=" + getFocusedChild());
        return result;
    }
}

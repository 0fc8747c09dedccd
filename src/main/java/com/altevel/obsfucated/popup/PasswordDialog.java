/*
 * Asks for a password on an on-screen number pad, checks it locally through
 * LoginActivity.checkPassword and then with the server through ApiRequests.requestVerify.
 * createContent builds and styles the input and the pad. initContent sets the focus order, clears
 * the field and attaches the button handlers. Only a server reply with status 200 and a non-zero
 * data.isValid calls the caller's listener and closes the dialog. Other replies show an error or
 * the server's message and leave the dialog open for another try.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVBaseEditText;
import com.talribex.tv.custom.view.TVNumberInput;
import com.altevel.obsfucated.player.LoginActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PasswordDialog extends PopupView
{
    /**
     * Called with a null View after a successful verification, so implementations must not use its
     * argument.
     */
    private View.OnClickListener listener;

    public PasswordDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseView createContent() {
        // Masks the typed characters with the platform password transformation.
        final BaseView view = (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupPassword, null);
        ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Asks the input method manager to hide any soft keyboard tied to the edit text's window.
        InputMethodManager imm = (InputMethodManager) DeviceInfo2.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).getEditText().getWindowToken(), 0);
        ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).setTextSize(DeviceInfo2.scale(35));
        ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).getEditText().setTextColor(Color.WHITE);
        ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).setHint(AppUtils.getStringRes(StringIds.verifyPasswordHint));
        ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).setHintTextColor(getResources().getColor(ColorIds.secondaryText));
        ((TVNumberInput) view.findViewById(ViewIds.passwordNumberPad)).setListener(new TVNumberInput.NumberInputListener()
        {
            // Nothing is done per digit in this callback.
            @Override
            public void onNumber(int number) {
            }

            // Enter on the pad moves focus onto the input field and clears the pad's own focus.
            @Override
            public void onEnter() {
                ((TVBaseEditText) view.findViewById(ViewIds.passwordInput)).requestFocusInTree();
                ((TVNumberInput) view.findViewById(ViewIds.passwordNumberPad)).unfocusAll();
            }
        });
        // The same inflated view is captured by the pad listener above, so its lookups work before
        // the view is attached to the popup.
        return view;
    }

    /**
     * Focus runs downward from the input to the number pad, then to the confirm button and then to
     * cancel. The pad gets the initial focus and is pointed at the edit text through setTarget.
     * The field is emptied, so a reopened dialog never shows an earlier entry.
     */
    @Override
    public void initContent() {
        ((BackgroundView) findViewById(ViewIds.Q)).setDefaultBackground();
        ((BaseView) findViewById(ViewIds.passwordConfirmButton)).linkDown((BaseView) findViewById(ViewIds.passwordCancelButton), true);
        ((BaseView) findViewById(ViewIds.passwordConfirmButton)).unfocusAll();
        ((BaseView) findViewById(ViewIds.passwordCancelButton)).unfocusAll();
        ((TVBaseEditText) findViewById(ViewIds.passwordInput)).unfocusAll();
        ((TVBaseEditText) findViewById(ViewIds.passwordInput)).linkDown((TVNumberInput) findViewById(ViewIds.passwordNumberPad), true);
        ((BaseView) findViewById(ViewIds.passwordNumberPad)).linkDown((BaseView) findViewById(ViewIds.passwordConfirmButton), true);
        ((BaseView) findViewById(ViewIds.passwordNumberPad)).requestFocusInTree();
        ((TVNumberInput) findViewById(ViewIds.passwordNumberPad)).showEnterButton();
        ((TVNumberInput) findViewById(ViewIds.passwordNumberPad)).setTarget(((TVBaseEditText) findViewById(ViewIds.passwordInput)).getEditText());
        ((TVBaseEditText) findViewById(ViewIds.passwordInput)).setText("");
        ((TextView) findViewById(ViewIds.passwordDialogTitle)).setText(StringIds.information);
        findViewById(ViewIds.passwordNumberPad).requestFocus();
        ((TVBaseButton) findViewById(ViewIds.passwordCancelButton)).setOnClick(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                hide();
            }
        });
        ((TVBaseButton) findViewById(ViewIds.passwordConfirmButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the edit text's actual content, not the masked display.
                String password = ((TVBaseEditText) findViewById(ViewIds.passwordInput)).getText().toString();
                // The local check with -1 gates the network call; if it returns false, this
                // handler does nothing more and the dialog stays open.
                if (LoginActivity.checkPassword(password, -1)) {
                    // The loading indicator shown here is hidden first thing in the response, on
                    // every path.
                    DeviceInfo2.currentActivity.showLoading();
                    ApiRequests.requestVerify(DeviceInfo2.currentActivity, password, new ResponseListener() {
                        @Override
                        public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonResponse) {
                            DeviceInfo2.currentActivity.hideLoading();
                            // Any status other than 200 goes to the shared error display, and the
                            // dialog stays open.
                            if (statusCode != 200) {
                                PlaybackUtils.showErrorResponse(jsonResponse);
                                return;
                            }
                            JsonWrapper data = jsonResponse.getJson("data");
                            if (data != null) {
                                // Example: data {isValid: 1} calls the listener and hides the
                                // dialog; {isValid: 0}, or data with no isValid key, falls through
                                // to a toast of the top-level message field.
                                if (data.has("isValid") && data.getInt("isValid") != 0) {
                                    if (PasswordDialog.this.listener != null) {
                                        // The listener runs before hide, while the dialog is still
                                        // showing.
                                        PasswordDialog.this.listener.onClick(null);
                                    }
                                    PasswordDialog.this.hide();
                                    return;
                                }
                                PlaybackUtils.showToast(jsonResponse.getString("message"));
                                return;
                            }
                            // A 200 reply without a data object is treated as an error response.
                            PlaybackUtils.showErrorResponse(jsonResponse);
                        }
                    });
                }
            }
        });
    }
}

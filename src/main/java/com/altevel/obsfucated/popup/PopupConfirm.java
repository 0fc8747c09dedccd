/*
 * Shows a confirm dialog with an OK button and an optional cancel button. The constructors set the
 * title, message, labels and the two flags, while initContent links the buttons for left and right
 * keys and wires focus styling and clicks. OK runs okListener and hides only when dismissOnOk is
 * set. Cancel runs cancelListener, then the callback, and always hides.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PopupConfirm extends PopupView {
    private OnClickListener okListener;
    private OnClickListener cancelListener;

    /**
     * When true the cancel button is visible and takes first focus in doShow.
     */
    public boolean showSecondButton = true;
    /**
     * When false, OK runs its listener but leaves the popup open.
     */
    public boolean dismissOnOk = true;


    public PopupConfirm(Context context, String title, String message) {
        super(context);
        setTitleAndMessage(title, message);
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.confirmLayout, (ViewGroup) null);
    }

    @Override
    public void initContent() {
        // Puts both flags back to true and makes cancel visible, whatever a constructor chose.
        showSecondButton = true;
        dismissOnOk = true;
        setBackgroundResource(ResourceIds.popupBackground);

        final TVBaseButton okButton = (TVBaseButton) findViewById(ViewIds.okButton);
        final TVBaseButton cancelButton = (TVBaseButton) findViewById(ViewIds.cancelButton);
        // Links the buttons both ways so left and right keys move focus between them.
        okButton.linkRight((TVBaseButton) findViewById(ViewIds.cancelButton), true);
        cancelButton.linkLeft((TVBaseButton) findViewById(ViewIds.okButton), true);

        okButton.setTextSize(DeviceInfo2.scale(32));
        cancelButton.setTextSize(DeviceInfo2.scale(32));
        okButton.setFont(5);
        cancelButton.setFont(5);

        okButton.setTextColor(getResources().getColor(ColorIds.textColorNormal));
        cancelButton.setTextColor(getResources().getColor(ColorIds.textColorNormal));

        ((BaseTextView) content.findViewById(ViewIds.titleText)).setFont(12);

        cancelButton.setVisibility(View.VISIBLE);

        // Focus swaps in the focused background and text color, and unfocus restores the normal
        // pair.
        okButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                okButton.setBackgroundResource(ResourceIds.focusedButtonBackground);
                okButton.setTextColor(getResources().getColor(ColorIds.textColorFocused));
            }

            @Override
            public void onUnFocus() {
                okButton.setBackgroundResource(ResourceIds.normalButtonBackground);
                okButton.setTextColor(getResources().getColor(ColorIds.textColorNormal));
            }
        });
        cancelButton.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                cancelButton.setBackgroundResource(ResourceIds.focusedButtonBackground);
                cancelButton.setTextColor(getResources().getColor(ColorIds.textColorFocused));
            }

            @Override
            public void onUnFocus() {
                cancelButton.setBackgroundResource(ResourceIds.normalButtonBackground);
                cancelButton.setTextColor(getResources().getColor(ColorIds.textColorNormal));
            }
        });
        okButton.setOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okListener != null) {
                    // The listener gets the OK button view, not the view passed to this handler.
                    okListener.onClick(findViewById(ViewIds.okButton));
                }
                PlaybackUtils.logDebug("PopupConfirm:btnOk" + showSecondButton + "_" + dismissOnOk);
                if (dismissOnOk) {
                    hide();
                }
            }
        });
        cancelButton.setOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(findViewById(ViewIds.cancelButton));
                }
                // The callback from the Callback constructor runs after cancelListener, on cancel
                // only.
                if (getCallBack() != null) {
                    getCallBack().run();
                }
                hide();
            }
        });
    }

    @Override
    public void doShow() {
        super.doShow();
        if (showSecondButton) {
            focusCancelButton();
        } else {
            focusOkButton();
        }
    }

    public void focusOkButton() {
        ((TVBaseButton) findViewById(ViewIds.okButton)).takeFocus();
        ((TVBaseButton) findViewById(ViewIds.cancelButton)).unfocusAll();
    }

    public void focusCancelButton() {
        ((TVBaseButton) findViewById(ViewIds.cancelButton)).takeFocus();
        ((TVBaseButton) findViewById(ViewIds.okButton)).unfocusAll();
    }

    /**
     * Either listener may be null; the click handlers skip a null one.
     */
    public void setClickListeners(OnClickListener okListener, OnClickListener cancelListener) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    public void setTitleAndMessage(String title, String message) {
        ((BaseTextView) content.findViewById(ViewIds.titleText)).setText(title);
        ((BaseTextView) content.findViewById(ViewIds.messageText)).setText(message);
    }

    public void setButtonLabels(String okLabel, String cancelLabel) {
        ((TVBaseButton) content.findViewById(ViewIds.okButton)).setText(okLabel);
        ((TVBaseButton) content.findViewById(ViewIds.cancelButton)).setText(cancelLabel);
    }

    public void updateCancelVisibility() {
        ((TVBaseButton) content.findViewById(ViewIds.cancelButton)).setVisibility(showSecondButton ? VISIBLE : GONE);
    }

    public PopupConfirm(Context context, String title, String message, String okLabel, String cancelLabel, boolean showCancel, boolean dismissOnConfirm) {
        super(context);
        setTitleAndMessage(title, message);
        setButtonLabels(okLabel, cancelLabel);
        PlaybackUtils.logDebug("PopupConfirm: " + showCancel + "_" + dismissOnConfirm);
        // The flags are assigned after the labels and applied to the cancel button right away.
        showSecondButton = showCancel;
        dismissOnOk = dismissOnConfirm;
        updateCancelVisibility();
    }

    /**
     * Keeps both flags true; the callback runs only when cancel is pressed.
     */
    public PopupConfirm(Context context, String title, String message, Callback callback) {
        super(context);
        super.setCallBack(callback);
        showSecondButton = true;
        dismissOnOk = true;
        setTitleAndMessage(title, message);
    }
}

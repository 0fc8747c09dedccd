/*
 * Shows a guest payment information popup with a title, subtitle, QR image with caption, footer
 * and a close button. initContent sets fonts, focus styling and the close action on views from the
 * layout inflated in createContent. updateContent then fills in the text, loads the QR image from
 * a URL, and can hide the account section. Empty arguments leave the layout's own text in place.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.squareup.picasso.Callback;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PopupPaymentGuestInfo extends PopupView {
    public PopupPaymentGuestInfo(Context context) {
        super(context);
    }

    @Override
    public BaseView createContent() {
        return (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.popupPaymentGuestInfo, null);
    }

    @Override
    public void initContent() {
        // Only fonts are set here; the text values come later from updateContent.
        final BaseTextView titleView = (BaseTextView)findViewById(ViewIds.title);
        BaseTextView subtitleView = (BaseTextView)findViewById(ViewIds.subtitle);
        BaseTextView qrTitleView = (BaseTextView)findViewById(ViewIds.qrTitle);
        BaseTextView footerView = (BaseTextView)findViewById(ViewIds.footer);
        final TVBaseButton button = (TVBaseButton)findViewById(ViewIds.closeButton);
        titleView.setFont(12);
        subtitleView.setFont(5);
        qrTitleView.setFont(4);
        footerView.setFont(5);
        button.setFont(5);
        // The close button draws its focused and unfocused look itself, swapping both background
        // and text color.
        button.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                button.setBackgroundResource(ResourceIds.buttonFocusedBg);
                button.setTextColor(PopupPaymentGuestInfo.this.getResources().getColor(ColorIds.buttonTextFocused));
            }

            @Override
            public void onUnFocus() {
                button.setBackgroundResource(ResourceIds.closeButtonUnfocusedBg);
                button.setTextColor(PopupPaymentGuestInfo.this.getResources().getColor(ColorIds.buttonTextUnfocused));
            }
        });
        button.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * The title is always set, even when given null or empty text. Each other field changes only
     * when its argument is non-empty: passwordText fills the subtitle, passwordValueText the
     * footer, usernameText is the QR image URL, and accountNameText is the QR caption.
     */
    public void updateContent(String cardNumberText, String passwordText, String accountNameText, String usernameText, String passwordValueText, boolean showAccountSection) {
        ((BaseTextView)findViewById(ViewIds.title)).setText(cardNumberText);
        if (!TextUtils.isEmpty(passwordText)) {
            BaseTextView infoText = (BaseTextView)findViewById(ViewIds.subtitle);
            infoText.setText(passwordText);
        }
        if(!TextUtils.isEmpty(passwordValueText))
        {
            BaseTextView infoText = (BaseTextView)findViewById(ViewIds.footer);
            infoText.setText(passwordValueText);
        }
        if(!TextUtils.isEmpty(usernameText))
        {
            // The QR view becomes visible only after a successful load and is hidden on error.
            // Until then it keeps its layout visibility.
            String qrUrl = usernameText;
            ImageView qrView = (ImageView)findViewById(ViewIds.qrImage);
            AppUtils.loadImageWithCallback(getContext(), qrView, qrUrl, new Callback() {
                @Override
                public void onError() {
                    PlaybackUtils.logDebug("qrUrl_error");
                    PopupPaymentGuestInfo.this.findViewById(ViewIds.qrImage).setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    PlaybackUtils.logDebug("qrUrl_success");
                    PopupPaymentGuestInfo.this.findViewById(ViewIds.qrImage).setVisibility(View.VISIBLE);
                }
            });
        }

        if (!TextUtils.isEmpty(accountNameText)) {
            BaseTextView infoText = (BaseTextView)findViewById(ViewIds.qrTitle);
            infoText.setText(accountNameText);
        }
        // Passing true does not re-show the section, so once one call has hidden it, later calls
        // leave it hidden.
        if (!showAccountSection) {
            findViewById(ViewIds.accountSection).setVisibility(View.GONE);
        }
    }
}

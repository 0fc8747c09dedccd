/*
 * Shows a two-button dialog whose title and message come from linkAccountConfig in the auth
 * config, falling back to a string resource and a built-in message. The close button only hides
 * the dialog. The action button hides it and then runs the Runnable passed to the constructor.
 * initContent looks up the views, fills the text, styles both buttons with one focus listener and
 * links them left and right. restoreDefaultFocus puts focus on the close button.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class OptionDialog extends PopupView {
    private BaseTextView messageView;
    private BaseTextView titleView;
    private TVBaseButton closeButton;
    private TVBaseButton actionButton;
    private String titleText = "";
    private String messageText = "";
    /**
     * May be null; the action button then only hides the dialog.
     */
    private Runnable onAction;

    @Override
    public void initContent() {
        set_canBackPress(true);
        this.titleView = (BaseTextView) findViewById(ViewIds.linkAccountTitle);
        this.messageView = (BaseTextView) findViewById(ViewIds.linkAccountMessage);
        this.closeButton = (TVBaseButton) findViewById(ViewIds.linkAccountCloseButton);
        this.actionButton = (TVBaseButton) findViewById(ViewIds.linkAccountActionButton);
        // The auth config or its linkAccountConfig may be missing; then the default title resource
        // and the built-in message are used.
        JsonWrapper authJson = SessionManager.getAuthConfig();
        JsonWrapper linkAccountJson = null;
        if (authJson != null) {
            linkAccountJson = authJson.getJson("linkAccountConfig");
        }
        String buttonTitle = getResources().getString(StringIds.linkAccountDefaultTitle);
        if (linkAccountJson != null) {
            // Config values override the defaults key by key, so a config with "button" but no
            // "message" still gets the built-in message.
            buttonTitle = linkAccountJson.getString("button", buttonTitle);
            this.messageText = linkAccountJson.getString("message", "Quý khách lưu ý, tài khoản tạo sẵn không còn hiệu lực sau khi tài khoản cá nhân của bạn được thêm Gói");
        } else {
            this.messageText = "Quý khách lưu ý, tài khoản tạo sẵn không còn hiệu lực sau khi tài khoản cá nhân của bạn được thêm Gói";
        }
        // The config's "button" value becomes the dialog title.
        this.titleText = buttonTitle;
        TextView titleView = this.titleView;
        // The title and message are set only when their views were found.
        if (titleView != null) {
            titleView.setText(buttonTitle);
        }

        TextView messageView = this.messageView;
        if (messageView != null) {
            messageView.setText(this.messageText);
        }

        setupButtonFocusListener(this.closeButton);
        setupButtonFocusListener(this.actionButton);
        this.closeButton.setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        this.actionButton.setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide runs before the action, so the action starts with the dialog already
                // closed.
                hide();
                if (onAction != null) {
                    onAction.run();
                }
            }
        });

        // Close sits left of action, and focus moves between the two with the left and right keys.
        this.closeButton.setCanFocus(true);
        this.actionButton.setCanFocus(true);
        this.closeButton.linkRight(this.actionButton, true);
        this.actionButton.linkLeft(this.closeButton, true);
    }

    public OptionDialog(Context context, Runnable action) {
        super(context);
        this.onAction = action;
    }

    /**
     * Turns off automatic background switching and swaps both the background and the text colour
     * on each focus change.
     */
    private void setupButtonFocusListener(TVBaseButton btn) {
        btn.setAutoSwitchBg(false);
        btn.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btn.setBackgroundResource(ResourceIds.dialogButtonFocused);
                btn.setTextColor(getResources().getColor(ColorIds.dialogButtonTextFocused));
            }

            @Override
            public void onUnFocus() {
                btn.setBackgroundResource(ResourceIds.dialogButtonNormal);
                btn.setTextColor(getResources().getColor(ColorIds.dialogButtonTextNormal));
            }
        });
    }

    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.linkAccountDialogLayout, null);
    }

    @Override
    public boolean restoreDefaultFocus() {
        TVBaseButton closeButton = this.closeButton;
        if (closeButton == null) {
            return true;
        }
        closeButton.requestFocusInTree();
        return true;
    }
}

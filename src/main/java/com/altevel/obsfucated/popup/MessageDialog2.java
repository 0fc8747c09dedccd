/*
 * Shows a titled message popup whose HTML body is rendered into a text view. Its single button
 * either closes the dialog or, once a target is set, runs that target's command and requests
 * actionUrl. The content is filled in the constructor through this.content, so the base
 * constructor must already have built it; setTarget may be called afterwards to turn the button
 * into an action.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrilio.push.MyFirebaseMessagingService;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.popup.BaseDialog;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class MessageDialog2 extends BaseDialog {
    private String title;
    private String message;
    private String actionUrl;
    /**
     * Null until setTarget is called; it decides what the button does.
     */
    private JsonWrapper target = null;
    public MessageDialog2(Context context, String title, String message, String actionUrl) {
        super(context);
        this.title = title;
        this.message = message;
        this.actionUrl = actionUrl;
        ((BaseTextView)this.content.findViewById(ViewIds.dialogTitle)).setText(this.title);
        // Before Android N, Html.fromHtml takes no flags; from N on, the compact mode is passed
        // explicitly.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ((TextView) this.content.findViewById(ViewIds.dialogContent)).setText(Html.fromHtml(this.message));
        } else {
            ((TextView) this.content.findViewById(ViewIds.dialogContent)).setText(Html.fromHtml(this.message, Html.FROM_HTML_MODE_COMPACT));
        }
        this.applyPadding();

    }

    /**
     * Gives focus to the scroll area and then to the button's tree, and installs the button's
     * click handler.
     */
    private void applyPadding() {
        ((ScrollView)this.content.findViewById(ViewIds.dialogScroll)).requestFocus();
        ((FocusLayout)this.content.findViewById(ViewIds.dialogButton)).requestFocusInTree();
        ((TVBaseButton)this.content.findViewById(ViewIds.dialogButton)).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no target the button closes the dialog; with a target it runs the command
                // and the request but leaves the dialog open, and the request's reply is ignored.
                if(target == null){
                    hide();
                }else {
                    MyFirebaseMessagingService.clickCommand(target);
                    ApiRequests.fetchAccountOrders(getContext(), actionUrl, new ResponseListener() {
                        @Override
                        public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public BaseView createContent() {
        return (BaseView)AppUtils.inflateLayout(this.getContext(), LayoutIds.popupMessage, null);
    }

    @Override
    public void initContent() {
    }

    /**
     * target must be non-null, since its "button" string is read at once to label the button.
     */
    public void setTarget(JsonWrapper target){
        this.target = target;
        ((TVBaseButton)this.content.findViewById(ViewIds.dialogButton)).setText(target.getString("button"));
    }
}

/*
 * Shows either a titled HTML document or a web page, in a web view that is given focus when the
 * dialog is built. The three-argument constructor sets the title and its font, then renders the
 * HTML after PlaybackUtils.formatHtml. The URL constructor hides the title and removes the content
 * margins before loading the page.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVWebView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.BaseDialog;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PrivacyDialog extends BaseDialog {

    private String title;

    private String contentHtml;

    public PrivacyDialog(Context context, String title, String contentHtml) {
        super(context);
        this.title = title;
        this.contentHtml = contentHtml;

        ((BaseTextView)this.content.findViewById(ViewIds.dialogTitle)).setText(this.title);
        ((BaseTextView)this.content.findViewById(ViewIds.dialogTitle)).setFont(12);
        ((TVWebView)this.content.findViewById(ViewIds.dialogContent)).setHtml(PlaybackUtils.formatHtml(this.contentHtml));
        PlaybackUtils.logDebug("checkPrivacy: " + contentHtml);
        this.focusContent();

    }

    private void focusContent() {
        ((TVWebView)this.content.findViewById(ViewIds.dialogContent)).requestFocus();
    }

    @Override
    public BaseView createContent() {
        return (BaseView)AppUtils.inflateLayout(this.getContext(), LayoutIds.popupPrivacy, null);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void initContent() {
    }

    public PrivacyDialog(Context context, String url) {
        super(context);
        ((BaseTextView)this.content.findViewById(ViewIds.dialogTitle)).setText("");
        // GONE rather than INVISIBLE, so the title takes no space in the layout.
        this.content.findViewById(ViewIds.dialogTitle).setVisibility(View.GONE);
        // The content view's layout params must be RelativeLayout params for this cast to succeed;
        // all four margins are zeroed and the params set back so the change takes effect.
        RelativeLayout.LayoutParams rllp = (BaseView.LayoutParams) this.content.findViewById(ViewIds.dialogContent).getLayoutParams();
        rllp.leftMargin = 0;
        rllp.rightMargin = 0;
        rllp.topMargin = 0;
        rllp.bottomMargin = 0;

        this.content.findViewById(ViewIds.dialogContent).setLayoutParams(rllp);

        ((TVWebView)this.content.findViewById(ViewIds.dialogContent)).setUrl(url);
        this.focusContent();
    }
}

/*
 * Channel overlay inflated from a layout into this view. showChannel fills a short live form.
 * showChannelDetails fills a form with program title, subtitle, progress and description. Both
 * record the channel id and pass it, with the number, to the PopupChannelList singleton. show
 * makes the overlay visible, refreshes the progress bar fill and requests focus; hide, select and
 * left remove it.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.PopupChannelList;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class ChannelController extends BaseView {

    private String channelId = "";
    private Vector items = new Vector();

    public ChannelController(Context context) {
        super(context);
        initView();
    }

    public ChannelController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        AppUtils.inflateLayout(getContext(), LayoutIds.channelLayout, this);
        focusable = true;
    }

    public void hide() {
        setVisibility(GONE);
        unfocusAll();
    }

    public void showChannel(String id, int number, String name) {
        // "" + number turns the int into text for setText; the status is fixed to LIVE in the
        // default color.
        channelId = id;
        ((BaseTextView) findViewById(ViewIds.channelNumberText)).setFont(12);
        ((BaseTextView) findViewById(ViewIds.channelNameText)).setFont(12);
        ((BaseTextView) findViewById(ViewIds.statusText)).setFont(5);
        ((TextView) findViewById(ViewIds.channelNumberText)).setText("" + number);
        ((TextView) findViewById(ViewIds.channelNameText)).setText("" + name);
        ((TextView) findViewById(ViewIds.statusText)).setText("LIVE");
        ((TextView) findViewById(ViewIds.statusText)).setTextColor(getResources().getColor(ColorIds.colorDefault));
        // Only the details panel is hidden here; the simple info view keeps whatever visibility an
        // earlier showChannelDetails call left.
        findViewById(ViewIds.detailsPanel).setVisibility(GONE);
        PopupChannelList.getInstance().setCurrentChannel(channelId, number);
    }

    public void showChannelDetails(String id, int number, String name, String status, String title, String subtitle, int progress, String description) {
        channelId = id;
        PlaybackUtils.logDebug("setChannelId: " + name);
        ((BaseTextView) findViewById(ViewIds.channelNumberText)).setFont(12);
        ((BaseTextView) findViewById(ViewIds.channelNameText)).setFont(12);
        ((BaseTextView) findViewById(ViewIds.titleText)).setFont(5);
        ((BaseTextView) findViewById(ViewIds.subtitleText)).setFont(5);
        ((BaseTextView) findViewById(ViewIds.statusText)).setFont(5);
        ((TextView) findViewById(ViewIds.channelNumberText)).setText("" + number);
        ((TextView) findViewById(ViewIds.channelNameText)).setText("" + name);
        ((TextView) findViewById(ViewIds.statusText)).setText(status);
        ((TextView) findViewById(ViewIds.statusText)).setTextColor(getResources().getColor(ColorIds.colorHighlight));
        // title and subtitle must be non-null; if either is empty, the simple layout is shown and
        // the status color set just above is switched back to the default color.
        if (title.isEmpty() || subtitle.isEmpty()) {
            findViewById(ViewIds.detailsPanel).setVisibility(GONE);
            findViewById(ViewIds.simpleInfo).setVisibility(VISIBLE);
            ((TextView) findViewById(ViewIds.statusText)).setTextColor(getResources().getColor(ColorIds.colorDefault));
        } else {
            findViewById(ViewIds.simpleInfo).setVisibility(GONE);
            findViewById(ViewIds.detailsPanel).setVisibility(VISIBLE);
            ((TextView) findViewById(ViewIds.titleText)).setText(title);
            ((TextView) findViewById(ViewIds.subtitleText)).setText(subtitle);

            // A progress of 0 hides the bar but keeps its space; any other value is set against a
            // total of 100, so 45 means 45 out of 100.
            if (progress == 0) {
                findViewById(ViewIds.progressPreview).setVisibility(INVISIBLE);
            } else {

                findViewById(ViewIds.progressPreview).setVisibility(VISIBLE);
                ((ProgressBarPreviewVOD) findViewById(ViewIds.progressPreview)).setTotalProgress(100);
                ((ProgressBarPreviewVOD) findViewById(ViewIds.progressPreview)).setProgress(progress);
            }
        }

        // description must be non-null; an empty one hides the text view with INVISIBLE.
        if (description.length() == 0) {
            findViewById(ViewIds.descriptionText).setVisibility(INVISIBLE);
        } else {
            findViewById(ViewIds.descriptionText).setVisibility(VISIBLE);
            ((BaseTextView) findViewById(ViewIds.descriptionText)).setText(description);
        }
        PopupChannelList.getInstance().setCurrentChannel(channelId, number);
    }

    public void show() {
        setVisibility(VISIBLE);
        ((ProgressBarPreviewVOD) findViewById(ViewIds.progressPreview)).updateFillWidth();
        requestFocusInTree();
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Select or left while visible hides the overlay and consumes the key; unlike hide(), this
        // path does not call unfocusAll.
        if (getVisibility() == VISIBLE && (FocusLayout.isSelectKey(keyCode) || FocusLayout.isLeftKey(keyCode))) {
            setVisibility(GONE);
            return true;
        }
        return super.handleKey(keyCode);
    }
}

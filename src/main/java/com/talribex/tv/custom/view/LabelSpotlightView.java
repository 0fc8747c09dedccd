/*
 * Lays out a row of rounded text labels, one per entry of a JSON array, each reading name,
 * textColor and backgroundColor with defaults. setLabelData clears the old labels and the id
 * table, then adds labels in array order. Each new label gets a generated id that is recorded in
 * idTable, so the next label can be anchored beside it, growing from the left or the right edge
 * depending on alignMode.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.Vector;

public class LabelSpotlightView extends BaseView
{
    private JsonWrapper labelData;
    /**
     * Generated view ids in label order; entry i is the id of label i, and label i+1 is anchored
     * to it.
     */
    private JsonWrapper idTable = new JsonWrapper("[]");
    private Vector labelViews = new Vector();
    /**
     * Height applied to labels when they are created; setHeight changes only labels added
     * afterwards.
     */
    private int labelHeight = DeviceInfo2.scale(30);
    /**
     * 1: labels run from the left edge, 2: labels run from the right edge
     */
    private int alignMode = 1;
    private static final int defaultPadding = DeviceInfo2.scale(8);
    private Boolean hidden = Boolean.valueOf(false);

    public LabelSpotlightView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void refreshLabels()
    {
        // Label i anchors to label i-1's id, so labels must be added in index order.
        for (int i = 0; i < labelData.arrayLength(); i++)
        {
            addLabel(i);
        }
    }

    /**
     * Adds the label for the given entry, placed next to the previous one.
     *
     * @param index
     */
    private void addLabel(int index)
    {
        // No label is created while hidden is true, and its id is not recorded either.
        if ((hidden))
            return;
        PlaybackUtils.logDebug("updatePosition=>label" + index);
        final int id = View.generateViewId();
        final BaseTextView labelView = new BaseTextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, labelHeight);

        // In mode 1 the first label aligns to the left edge and each later one sits right of the
        // previous with a 12 scaled left margin. For three entries: label 0 on the left, label 1
        // right of 0, label 2 right of 1. Mode 2 mirrors this from the right edge with a right
        // margin.
        if (alignMode == 1)
        {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (index > 0)
            {
                PlaybackUtils.logDebug("idLabel=>" + idTable.getIntAt(index - 1));
                layoutParams.addRule(RelativeLayout.RIGHT_OF, idTable.getIntAt(index - 1));
                layoutParams.setMargins(DeviceInfo2.scale(12), 0, 0, 0);
            }
            else
            {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
        }
        else if (alignMode == 2)
        {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (index > 0)
            {
                layoutParams.addRule(RelativeLayout.LEFT_OF, idTable.getIntAt(index - 1));
                layoutParams.setMargins(0, 0, DeviceInfo2.scale(12), 0);
            }
            else
            {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }

        labelView.setId(id);
        labelView.setLayoutParams(layoutParams);
        addView(labelView);
        labelViews.add(labelView);
        labelView.setGravity(Gravity.CENTER);
        // Missing keys fall back to the text "ON", the color #F0000000 and a #FFFFFFFF background.
        labelView.setText(labelData.getJsonAt(index).getString("name", "ON"));
        labelView.setTextColor(Color.parseColor(labelData.getJsonAt(index).getString("textColor", "#F0000000")));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(18));
        labelView.setSingleLine();
        labelView.setPadding(DeviceInfo2.scale(8), 0, DeviceInfo2.scale(8), 0);
        labelView.setFont(5);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        float defaultRadius = DeviceInfo2.scale(8);
        // All eight radii (x and y for each of the four corners) use 8 scaled pixels.
        AppUtils.setRoundedBackground(labelView, labelData.getJsonAt(index).getString("backgroundColor", "#FFFFFFFF"), new float[] { defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius });
        // Below API 23, once the label is attached, the parent-edge rule is added again when no
        // sibling anchor is set, so the first label stays pinned to its edge.
        if (Build.VERSION.SDK_INT < 23)
        {
            labelView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (alignMode == 1)
                    {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                        if (layoutParams.getRules()[RelativeLayout.RIGHT_OF] == 0)
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        labelView.setLayoutParams(layoutParams);
                    }
                    else
                    {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                        if (layoutParams.getRules()[RelativeLayout.LEFT_OF] == 0)
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        labelView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
        // Recorded only after the label is set up, so during addLabel(index) the previous label's
        // id is at index - 1.
        idTable.addInt(id);
    }

    /**
     * Replaces all labels. align picks the direction (1 from the left, 2 from the right). The data
     * must be a JSON array, since its length and entries are read by index.
     */
    public void setLabelData(JsonWrapper data, int align)
    {
        PlaybackUtils.logDebug("CheckDataSetLabels: " + data.arrayLength() + "_" + data);
        removeAllViews();
        idTable = new JsonWrapper("[]");
        labelViews.clear();
        labelData = data;
        alignMode = align;
        refreshLabels();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeight(int height)
    {
        labelHeight = DeviceInfo2.scale(height);
    }
    /**
     * Rescales only labels that already exist; labels added later use the 18 scaled default.
     */
    public void setTextSize(int textSize)
    {
        for (int i = 0; i < labelViews.size(); i++) {
            ((BaseTextView) labelViews.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(textSize));
        }
    }

    public LabelSpotlightView(Context context)
    {
        super(context);
    }

}

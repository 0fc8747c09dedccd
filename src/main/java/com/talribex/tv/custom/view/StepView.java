/*
 * A horizontal step indicator. setTab builds one dot, title and description label per step, with
 * connectors between neighbouring dots, and lays them out by absolute position. setIndex then
 * colors progress, and setLabel fills the description under a step. Both index into the lists that
 * setTab builds, so setTab must run first.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.Vector;

public class StepView extends BaseView {
    /**
     * Views kept in step order: one dot and one label per step, and one fewer connector.
     */
    private Vector dots = new Vector();
    private Vector connectors = new Vector();
    private int startX;
    private BaseView tabContainer;
    private Vector labels = new Vector();
    private int stepSpacing;

    /**
     * startX is the margin on each side of the row, and stepSpacing is the distance between
     * neighbouring dot centres.
     */
    private void initViews() {
        startX = DeviceInfo2.scale(150);
        stepSpacing = DeviceInfo2.scale(350);
        tabContainer = new BaseView(getContext());
        addView(tabContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLabel(int index, String data) {
        ((BaseTextView) labels.get(index)).setText(data);
    }

    /**
     * Dots up to and including index are selected, and later ones are pending. Connector i joins
     * steps i and i + 1 and is highlighted when i < index. Example with 4 steps and index 2: dots
     * 0 to 2 are selected, dot 3 is pending, connectors 0 and 1 are red and connector 2 is grey.
     */
    public void setIndex(int index) {
        for (int i = 0; i < dots.size(); i++) {
            ((View) dots.get(i)).setBackgroundResource(i > index ? ResourceIds.STEP_DOT_PENDING : ResourceIds.STEP_DOT_SELECTED);
        }
        for (int i = 0; i < connectors.size(); i++) {
            ((View) connectors.get(i)).setBackgroundColor(i < index ? 0xFFEE2814 : 0xFF6E7175);
        }
    }

    /**
     * Replaces any previous steps. The container width covers both margins plus the gaps: with an
     * unscaled 3 steps, 150*2 + 350*2 = 1000. The layout params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    public void setTab(Vector<String> data) {
        dots.clear();
        connectors.clear();
        labels.clear();
        tabContainer.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();
        params.width = startX * 2 + stepSpacing * (data.size() - 1);
        params.height = DeviceInfo2.scale(196);
        tabContainer.setLayoutParams(params);
        for (int step = 0; step < data.size(); step++) {
            // x is the centre of this step. The 23-wide dot at x - 11, the 237-wide title at x -
            // 118 and the 300-wide description at x - 150 are each centred on it. The connector
            // starts at x and spans exactly to the next centre.
            float x = startX + DeviceInfo2.scale(11) + stepSpacing * step;
            View dot;
            if (step < data.size() - 1) {
                View connector = new View(getContext());
                connector.setBackgroundColor(0xFF6E7175);
                tabContainer.addView(connector, stepSpacing, DeviceInfo2.scale(2));
                connectors.add(connector);
                connector.setX(x);
                connector.setY(DeviceInfo2.scale(60));
            }
            dot = new View(getContext());
            dot.setBackgroundResource(ResourceIds.STEP_DOT_PENDING);
            tabContainer.addView(dot, DeviceInfo2.scale(23), DeviceInfo2.scale(23));
            dot.setX(x - DeviceInfo2.scale(11));
            dot.setY(DeviceInfo2.scale(49));
            dots.add(dot);
            // The title takes its text from data; the description starts empty and is the only
            // label kept for setLabel.
            BaseTextView tx = new BaseTextView(getContext());
            tx.setText(data.get(step));
            tabContainer.addView(tx, DeviceInfo2.scale(237), ViewGroup.LayoutParams.WRAP_CONTENT);
            tx.setX(x - DeviceInfo2.scale(118));
            tx.setY(DeviceInfo2.scale(87));
            tx.setFont(2);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(30));
            tx.setTextColor(0xFFFFFFFF);
            tx.setGravity(Gravity.CENTER);
            BaseTextView desc = new BaseTextView(getContext());
            tabContainer.addView(desc, DeviceInfo2.scale(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            desc.setX(x - DeviceInfo2.scale(150));
            desc.setY(DeviceInfo2.scale(129));
            desc.setFont(2);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(30));
            desc.setTextColor(getResources().getColor(ColorIds.COLOR_STEP_TEXT));
            desc.setGravity(Gravity.CENTER);
            labels.add(desc);
        }
    }

    public StepView(Context context) {
        super(context);
        initViews();
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

}

package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.DeviceInfo2;

/**
 * Focus layout whose XML padding and XML child layout params are scaled with DeviceInfo2.scale.
 */
public class BaseView extends FocusLayout {
    public BaseView(Context context) {
        super(context);
        applyPadding();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding();
    }

    private void applyPadding() {
        this.setPadding(DeviceInfo2.scale(this.getPaddingLeft()), DeviceInfo2.scale(this.getPaddingTop()),
                DeviceInfo2.scale(this.getPaddingRight()), DeviceInfo2.scale(this.getPaddingBottom()));
    }

    @Override
    public BaseLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BaseLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only BaseLayoutParams pass this check. Params of other types go through
        // generateLayoutParams(LayoutParams) in addView first.
        return p instanceof BaseLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Not scaled here; only the XML constructor of BaseLayoutParams scales sizes.
        return new BaseLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Detach callbacks are ignored.
    public void setOnDetachFromWindow(DetachListener detachListener) {
    }

    /**
     * Shows this view as the focused item: the first focusable view in its tree takes focus. An
     * item already shown focused stays as it is, so a list that redraws its rows on each focus
     * event does not hear it again.
     */
    public void showFocus() {
        if (!isFocusedInTree()) {
            requestFocusInTree();
        }
    }

    /** Shows this view and its tree unfocused. */
    public void hideFocus() {
        unfocusAll();
    }

    public static class BaseLayoutParams extends RelativeLayout.LayoutParams {

        public BaseLayoutParams(int w, int h) {
            super(w, h);
        }

        public BaseLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            int start;
            int end;

            // Start and end are read before left and right are rewritten, so all margins come from
            // the unscaled XML values.
            start = DeviceInfo2.scale(this.getMarginStart());
            end = DeviceInfo2.scale(this.getMarginEnd());

            this.setMarginStart(start);
            this.setMarginEnd(end);
            this.leftMargin = DeviceInfo2.scale(this.leftMargin);
            this.topMargin = DeviceInfo2.scale(this.topMargin);
            this.rightMargin = DeviceInfo2.scale(this.rightMargin);
            this.bottomMargin = DeviceInfo2.scale(this.bottomMargin);
            // MATCH_PARENT and WRAP_CONTENT are negative and 0 has nothing to scale, so only
            // positive sizes change.
            if (this.width > 0) {
                this.width = DeviceInfo2.scale(this.width);
            }
            if (this.height > 0) {
                this.height = DeviceInfo2.scale(this.height);
            }
        }
    }

    public static abstract class DetachListener {
    }
}

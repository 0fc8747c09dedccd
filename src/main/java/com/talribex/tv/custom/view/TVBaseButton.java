/*
 * A focusable button view built on BaseView that adds a centered text child and an image child
 * only when they are first needed. It swaps its background between a focused and an unfocused
 * drawable chosen by its shape. Focus arrives through requestFocusInTree and leaves through
 * unfocusAll; both swap the background and start or stop the text marquee. Clicks, taps and the
 * select key all reach the one listener stored by setOnClick, but each path orders focus,
 * animation and the listener call differently.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVBaseButton extends BaseView {

    public enum Shape {
        Rect,
        Oval
    }
    /**
     * The scale the select-key press animation returns to; the pressed scale is 0.9 times this, so
     * 1.2 shrinks to 1.08 and returns to 1.2.
     */
    private float defScale = 1.0f;

    /**
     * Selects which drawable pair the two getters return; change it through setShape so the
     * current background follows.
     */
    private Shape shape = Shape.Rect;
    /**
     * External listener stored by setOnClick, separate from the View click listener that
     * initGesture installs and that forwards to this one.
     */
    private OnClickListener onClickListener = null;
    /**
     * When false, focus changes leave the background as it is; setShape still replaces it.
     */
    private boolean autoSwitchBg = true;
    public boolean pressScale = true;
    /**
     * Read by initGesture during construction, while it still holds false, so only later
     * background swaps honour it.
     */
    public boolean backgroundDisabled = false;
    /**
     * Set by enableMarquee; while true, focus changes switch the text between MARQUEE and END
     * ellipsizing.
     */
    public boolean marquee = false;
    private BaseTextView textView = null;
    private ImageView imageView = null;

    public TVBaseButton(Context context) {
        super(context);

        initGesture(null);
    }

    public TVBaseButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initGesture(attributeSet);
    }

    /**
     * Returns the focused background for the current shape; Rect and Oval map to different
     * ShapeDrawables getters.
     */
    private Drawable getFocusDrawable() {
        switch (shape) {
            case Rect:
                return ShapeDrawables.getTinyGradient();
            case Oval:
                return ShapeDrawables.getLargeGradientCopy();
        }
        return ShapeDrawables.getTinyGradient();
    }

    private Drawable getUnFocusDrawable() {
        switch (shape) {
            case Rect:
                return ShapeDrawables.getTinyHighlight();
            case Oval:
                return ShapeDrawables.getCircleHighlight();
        }

        return ShapeDrawables.getTinyHighlight();
    }

    private void initGesture(AttributeSet attrs) {
        this.setClickEnable(true);

        this.focusable = true;

        int[] textAttr = new int[]{
                android.R.attr.text
        };

        if (attrs != null) {
            // A src of 0 means the attribute is absent, so no image view is created.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);

            if (id != 0) {
                this.setImage(id);
            }

            // Reading text through obtainStyledAttributes resolves string references; textAllCaps
            // is applied once here by uppercasing the string.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, textAttr);
            String text = typedArray.getString(0);
            typedArray.recycle();

            if (text != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "textAllCaps", false)) {
                text = text.toUpperCase();
            }

            // Runs even when text is null, and setText creates the text view, so every button
            // inflated from XML gets a text child.
            this.setText(text);
        }

        // The unfocused drawable is installed only when XML or a theme supplied no background.
        if (this.getBackground() == null && !this.backgroundDisabled) {
            this.setBackground(getUnFocusDrawable());
        }

        this.setClickable(true);
        // The tap path through this listener takes focus before the external listener.
        // onSingleTapUp runs them in the reverse order.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takeFocus();
                if (onClickListener != null) {
                    onClickListener.onClick(TVBaseButton.this);
                }
            }
        });
    }

    public void setAutoSwitchBg(boolean value) {
        this.autoSwitchBg = value;
    }

    public void setDefScale(float value) {
        this.defScale = value;
    }

    /**
     * Leaving focus restores the unfocused drawable and stops the marquee before BaseView clears
     * focus in the tree.
     */
    @Override
    public void unfocusAll() {
        if (this.autoSwitchBg && !this.backgroundDisabled) {
            this.setBackground(getUnFocusDrawable());
        }

        if (this.textView != null && this.marquee) {
            this.textView.setSelected(false);
            this.textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        super.unfocusAll();
    }

    /**
     * Does nothing before the text view exists, so call it after setText. hasFocus picks the
     * starting ellipsize.
     */
    public void enableMarquee() {
        if (this.textView != null) {
            this.marquee = true;
            this.textView.setSingleLine();
            this.textView.setEllipsize(hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        if (this.textView != null) {
            this.textView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The background swap and marquee start happen before super moves focus in the tree.
     */
    @Override
    public boolean requestFocusInTree() {
        if (this.autoSwitchBg && !this.backgroundDisabled) {
            this.setBackground(getFocusDrawable());
        }

        if (this.textView != null && this.marquee) {
            this.textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A TextView marquee scrolls only while the view is selected, so selection is set
            // after the ellipsize.
            this.textView.setSelected(true);
        }

        return super.requestFocusInTree();
    }

    public void setOnClick(OnClickListener cl) {
        this.onClickListener = cl;
    }

    /**
     * The listener is called with this button as the source, then the button takes focus. Always consumes
     * the tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.onClickListener != null) {
            this.onClickListener.onClick(this);
        }

        takeFocus();

        return true;
    }

    /**
     * The default size of 30 goes through DeviceInfo2.scale and is set as raw pixels.
     */
    private void createTextView() {
        // The image view may already be a child; bringToFront keeps the label drawn above it.
        this.textView = new BaseTextView(getContext());
        addView(this.textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.textView.setFont(0);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(30));
        this.textView.bringToFront();
    }

    public void setFont(int fontType) {
        if (this.textView == null) {
            createTextView();
        }

        this.textView.setFont(fontType);
    }

    /**
     * One image view is created and then reused; the text is raised again so the label stays above
     * the new image.
     */
    public void setImage(int image) {
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            addView(this.imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.imageView.setImageResource(image);

        if (this.textView != null) {
            this.textView.bringToFront();
        }
    }

    /**
     * Applies the new shape at once, ignoring autoSwitchBg, and uses isFocusedInTree to pick the
     * matching drawable.
     */
    public void setShape(Shape shape) {
        this.shape = shape;

        if (!this.backgroundDisabled) {
            setBackground(isFocusedInTree() ? getFocusDrawable() : getUnFocusDrawable());
        }
    }

    public void setText(String text) {
        if (this.textView == null) {
            createTextView();
        }

        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        if (this.textView == null) {
            createTextView();
        }

        this.textView.setTextColor(color);
    }

    /**
     * The size is in raw pixels and is truncated to an int first, so 24.7 becomes 24.
     */
    public void setTextSize(float size) {
        if (this.textView == null) {
            createTextView();
        }

        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) size);
    }

    /**
     * Goes to the same setFont call as setFont, so the two setters set the same property.
     */
    public void setTextStyle(int style) {
        if (this.textView == null) {
            createTextView();
        }

        this.textView.setFont(style);
    }

    /**
     * The select key on a focused button calls the listener directly without taking focus again.
     * The restore animation after 100 ms runs even when pressScale is off.
     */
    @Override
    public boolean handleKey(int keycode) {
        // Only a button whose focused flag is set handles the select key here; every other key,
        // and any key while unfocused, goes to super.
        if (this.focused && FocusLayout.isSelectKey(keycode)) {
            if (pressScale) {
                // With defScale 1.0 the button shrinks to 0.9 over 100 ms.
                AppUtils.animateScale(this, 100, defScale * 0.9f);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.animateScale(TVBaseButton.this, 100, defScale * 1.0f);
                }
            }, 100);

            // The listener runs at once, without waiting for the scale animation.
            if (this.onClickListener != null) {
                this.onClickListener.onClick(this);
            }

            return true;
        }

        return super.handleKey(keycode);
    }
}

/*
 * Focusable button on a focus layout that paints a rounded, optionally stroked background for its
 * focused, activated or normal look and shows its text in a child BaseTextView made on first use.
 * initGesture, run by the constructor, reads the XML colours, stroke, radius, size and text and
 * hooks the focus and key listeners. Focus changes reach the requestFocusInTree and unfocusAll
 * overrides, which repaint through updateBackground before delegating, and onDraw repaints too.
 * Subclasses supply the radius used when the XML sets none.
 */
package com.talribex.sctv.view.newviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.Styleable;

public abstract class AbstractRoundedButton extends BaseView {

    /**
     * Each button's own colours and stroke: its XML attributes replace these defaults.
     */
    public String normalColor = "#2C2C2E";
    public String activatedColor = "#CC0000";
    public String focusedTextColor = "#252525";
    public String textColor = "#FFFFFF";
    public int strokeWidth = 0;
    public String strokeColor = "#CC0000";
    public String focusedColor = "#FFFFFF";

    /**
     * Which look gets the stroke; null when the XML names no state or an unknown one, and then no
     * look is stroked.
     */
    protected ButtonState state;
    protected ButtonSize buttonSize = ButtonSize.SMALL;

    /**
     * Cached per look and built on first use by updateBackground or applyNormalBackground; nothing
     * resets them, so colour, radius or stroke changes made after that do not show.
     */
    private Drawable normalBackground;
    private Drawable activatedBackground;
    private Drawable focusedBackground;
    /**
     * Raw android:layout_height integer from the XML; only a positive value overrides the
     * size-based height.
     */
    private int layoutHeight = 0;

    protected abstract float getDefaultRadius();


    /**
     * Created lazily by the first text setter; every setter writes through it.
     */
    private BaseTextView labelView = null;

    private View.OnClickListener clickListener = null;

    public void setOnClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Zero means no XML radius, so the subclass's getDefaultRadius is used.
     */
    private float cornerRadius = 0;
    public AbstractRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);

    }
    public AbstractRoundedButton(Context context) {
        super(context);
        initGesture(null);
    }

    /**
     * Heights before DeviceInfo2.scale; HalfRoundedButton's first radius uses half of the chosen
     * one.
     */
    public enum ButtonSize {
        SMALL(72),
        MEDIUM(80),
        LARGE(88);

        private final int size;

        public int getSize() {
            return size;
        }

        ButtonSize(int size) {
            this.size = size;
        }
    }

    /**
     * Names the look that gets the stroke; ALL_STATE strokes each look.
     */
    public enum ButtonState {
        FOCUSED_STATE, ACTIVATED_STATE, FOCUSED_AND_ACTIVATED_STATE, NORMAL_STATE, ALL_STATE
    }

    /**
     * Runs in both constructors after the fields are initialised; SmallRoundedButton overrides it
     * to paint right away. With null attributes only focus and key handling are set up and the
     * defaults stay.
     */
    protected void initGesture(AttributeSet attrs) {
        this.setFocusable(true);
        this.setCanFocus(true);
        this.setOnFocusChangeListener((view, hasFocus)-> {
            handleFocusChange(view, hasFocus);
        });
        this.setOnKeyListener((view, key, event)-> {
            return handleViewKey(view, key, event);
        });
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.RoundedButton, 0, 0);

            // A missing size reads as 0, i.e. SMALL.
            buttonSize = parseButtonSize(a.getInt(Styleable.RoundedButton_buttonSize, 0));
            // Only a colour the XML sets replaces the default; opaque white, -1 as an int, counts.
            int color = a.getColor(Styleable.RoundedButton_focusedColor, -1);
            if (a.hasValue(Styleable.RoundedButton_focusedColor)) {
                if (color == 0) {
                    focusedColor = "#00000000";
                } else {
                    // %08x prints the int as unsigned hex, e.g. 0xFF2C2C2E becomes #ff2c2c2e and
                    // -1 becomes #ffffffff, both readable by Color.parseColor.
                    focusedColor = String.format("#%08x", color);
                }
            }
            color = a.getColor(Styleable.RoundedButton_normalColor, -1);
            if (a.hasValue(Styleable.RoundedButton_normalColor)) {
                if (color == 0) {
                    normalColor = "#00000000";
                } else {
                    normalColor = String.format("#%08x", color);
                }
            }
            color = a.getColor(Styleable.RoundedButton_activatedColor, -1);
            if (a.hasValue(Styleable.RoundedButton_activatedColor)) {
                if (color == 0) {
                    activatedColor = "#00000000";
                } else {
                    activatedColor = String.format("#%08x", color);
                }
            }

            color = a.getColor(Styleable.RoundedButton_focusedTextColor, -1);
            if (a.hasValue(Styleable.RoundedButton_focusedTextColor)) {
                if (color == 0) {
                    focusedTextColor = "#00000000";
                } else {
                    focusedTextColor = String.format("#%08x", color);
                }
            }

            color = a.getColor(Styleable.RoundedButton_textColor, -1);
            if (a.hasValue(Styleable.RoundedButton_textColor)) {
                if (color == 0) {
                    textColor = "#00000000";
                } else {
                    textColor = String.format("#%08x", color);
                }
            }

            // getDimension returns pixels and the fraction is dropped here. getStrokeWidth passes
            // the value through DeviceInfo2.scale on use.
            float strW = a.getDimension(Styleable.RoundedButton_strokeWidth, -1);
            // A missing attribute yields the -1 default and leaves strokeWidth at 0.
            if (strW != -1) {
                strokeWidth = (int) strW;
            }

            color = a.getColor(Styleable.RoundedButton_strokeColor, -1);
            if (a.hasValue(Styleable.RoundedButton_strokeColor)) {
                if (color == 0) {
                    strokeColor = "#00000000";
                } else {
                    strokeColor = String.format("#%08x", color);
                }
            }

            float cRadius = a.getFloat(Styleable.RoundedButton_cornerRadius, -1);
            if (cRadius != -1) {
                // Read as a plain float, truncated, then scaled; e.g. 12.7 becomes
                // DeviceInfo2.scale(12). A result of 0 or below leaves getDefaultRadius in charge.
                cornerRadius = DeviceInfo2.scale((int) cRadius);
            }

            state = parseButtonState(a.getInt(Styleable.RoundedButton_state, -1));
            a.recycle();
            final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            String text = styledAttributes.getString(0);
            styledAttributes.recycle();
            // setText always runs here, so a button inflated from XML has its label even without
            // text; textAllCaps is read from the android namespace and upper-cases with the
            // default locale.
            setText(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "textAllCaps", false) && text != null ? text.toUpperCase() : text);
            // A value of 0 or below, the default when absent, leaves the height to buttonSize in
            // onMeasure.
            layoutHeight = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", 0);
        }
    }

    /**
     * Only key-down events reach handleKey; key-up events return false so other handlers can see
     * them.
     */
    private boolean handleViewKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleKey(keyCode);
        }
        return false;
    }

    /**
     * Gaining focus calls unfocusSiblings before requestFocusInTree paints the focused look;
     * losing focus goes through unfocusAll, which paints the activated or normal look.
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            unfocusSiblings();
            requestFocusInTree();
        } else {
            unfocusAll();
        }
    }


    /**
     * Unknown values fall back to SMALL, the same as 0.
     */
    private ButtonSize parseButtonSize(int value) {
        switch (value) {
            case 0:
                return ButtonSize.SMALL;
            case 1:
                return ButtonSize.MEDIUM;
            case 2:
                return ButtonSize.LARGE;
        }
        return ButtonSize.SMALL;
    }

    /**
     * Returns null for any value outside 0 to 4, including the -1 used when the attribute is
     * missing.
     */
    private ButtonState parseButtonState(int value) {
        switch (value) {
            case 0:
                return ButtonState.FOCUSED_STATE;
            case 1:
                return ButtonState.ACTIVATED_STATE;
            case 2:
                return ButtonState.FOCUSED_AND_ACTIVATED_STATE;
            case 3:
                return ButtonState.NORMAL_STATE;
            case 4:
                return ButtonState.ALL_STATE;
        }
        return null;
    }

    /**
     * Focus wins over activation; the activated look keeps textColor while the focused look
     * switches to focusedTextColor. Radius is cornerRadius when positive, else getDefaultRadius;
     * e.g. SmallRoundedButton without cornerRadius gets DeviceInfo2.scale(16).
     */
    private void updateBackground(boolean focused) {
        if (focused) {
            if (focusedBackground == null) {
                if (cornerRadius > 0) {
                    focusedBackground = AppUtils.createRoundedStrokeDrawable(focusedColor, cornerRadius, getStrokeWidth(ButtonState.FOCUSED_STATE), strokeColor);
                } else {

                    focusedBackground = AppUtils.createRoundedStrokeDrawable(focusedColor, getDefaultRadius(), getStrokeWidth(ButtonState.FOCUSED_STATE), strokeColor);
                }
            }
            this.setBackground(focusedBackground);
            this.setTextColor(Color.parseColor(focusedTextColor));
        } else if (this.isActivated()) {
            if (activatedBackground == null) {
                if (cornerRadius > 0) {
                    activatedBackground = AppUtils.createRoundedStrokeDrawable(activatedColor, cornerRadius, getStrokeWidth(ButtonState.ACTIVATED_STATE), strokeColor);
                } else {
                    activatedBackground = AppUtils.createRoundedStrokeDrawable(activatedColor, getDefaultRadius(), getStrokeWidth(ButtonState.ACTIVATED_STATE), strokeColor);
                }
            }
            this.setBackground(activatedBackground);
            this.setTextColor(Color.parseColor(textColor));
        } else {
            applyNormalBackground();
        }
    }

    /**
     * Returns the scaled stroke only for the look named by the XML state, or for every look under
     * ALL_STATE; e.g. NORMAL_STATE with strokeWidth 2 strokes only the normal look, with
     * DeviceInfo2.scale(2).
     */
    private int getStrokeWidth(ButtonState state) {
        if (this.state != null && (this.state == state || this.state == ButtonState.ALL_STATE)) {
            return DeviceInfo2.scale(strokeWidth);
        }
        return 0;
    }

    /**
     * Protected so subclasses can repaint the resting look; it also writes label size and colour,
     * creating the label if needed.
     */
    protected void applyNormalBackground() {
        if (normalBackground == null) {
            if (cornerRadius > 0) {

                normalBackground = AppUtils.createRoundedStrokeDrawable(normalColor, cornerRadius, getStrokeWidth(ButtonState.NORMAL_STATE), strokeColor);
            } else {
                normalBackground = AppUtils.createRoundedStrokeDrawable(normalColor, getDefaultRadius(), getStrokeWidth(ButtonState.NORMAL_STATE), strokeColor);
            }
        }
        this.setBackground(normalBackground);
        // Resets the text size each time the normal background is applied.
        this.setTextSize(DeviceInfo2.scale(32));
        this.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public void unfocusAll() {
        // focusable is the inherited flag; when it is off the look is left as it is and only the
        // superclass runs.
        if (focusable) {
            updateBackground(false);
        }
        super.unfocusAll();
    }

    @Override
    public boolean requestFocusInTree() {
        if (focusable) {
            updateBackground(true);
        }
        return super.requestFocusInTree();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Repaints on every draw from the tree focus state, so a look set elsewhere is overridden
        // at the next draw; the cached drawables mean no new ones are built here.
        this.updateBackground(this.isFocusedInTree());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams param = this.getLayoutParams();
        // The height is rewritten after measuring, and setLayoutParams requests another layout.
        // E.g. MEDIUM gives DeviceInfo2.scale(80).
        if (layoutHeight > 0) {
            param.height = layoutHeight;
        } else {
            param.height = DeviceInfo2.scale(buttonSize.getSize());
        }
        setLayoutParams(param);
    }

    /**
     * Taps run the click listener before taking focus, and the tap is always consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        this.takeFocus();
        return true;
    }


    /**
     * Each setter creates the label on first use, so it works before or after inflation.
     */
    public void setText(String text) {
        if(this.labelView == null) {
            createLabel();
        }
        this.labelView.setText(text);
    }

    public void setTextColor(int color) {
        if(this.labelView == null) {
            createLabel();
        }
        this.labelView.setTextColor(color);
    }

    public void setTextSize(float size) {
        if(this.labelView == null) {
            createLabel();
        }
        // Size is in pixels and truncated, e.g. 30.9 becomes 30; no DeviceInfo2.scale is applied
        // here.
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
    }
    public void setTextStyle(int style) {
        if(this.labelView == null) {
            createLabel();
        }
        // style is a BaseTextView.setFont code; e.g. 12 loads the Bold asset.
        this.labelView.setFont(style);
    }

    private void createLabel(){
        // The label is built without attributes, then given the Regular asset, centring, white
        // text and an unscaled 30 px; bringToFront keeps it above other children.
        this.labelView = new BaseTextView(getContext());
        this.addView(this.labelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.labelView.setFont(0);
        this.labelView.setGravity(Gravity.CENTER);
        this.labelView.setTextColor(0xFFFFFFFF);
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        this.labelView.bringToFront();
    }
    @Override
    public boolean handleKey(int code) {
        new StringBuilder().append("onKeyDown: ").append(code).append("_").append(isFocusedInTree()).append("_").append(clickListener!=null);
        // A select key on the focused button is consumed only when a click listener exists;
        // otherwise the key goes to FocusLayout.handleKey.
        if(this.isFocusedInTree() && FocusLayout.isSelectKey(code)){
            if(clickListener!=null){
                clickListener.onClick(this);
                return true;
            }
        }
        return super.handleKey(code);
    }

    /** Draws the background and text colour of the button's present state (focused, activated or normal). */
    public void refresh() {
        updateBackground(isFocusedInTree());
    }
}

/*
 * Text view that, once in each constructor, runs its inflated text size, line spacing, padding and
 * max width through DeviceInfo2.scale and then loads a font asset matching the declared typeface
 * style. setFont maps a style code to an asset later. It also turns marquee ellipsizing into an
 * endless single-line scroll and leaves key presses to other views.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import com.altevel.obsfucated.request.DeviceInfo2;

/**
 * Custom text view that updated by font type by constructor
 */
public class BaseTextView extends TextView {

    /**
     * Base construction
     */
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public BaseTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * Apply all view attributes
     */
    private void applyAttributes(AttributeSet attr) {
        // Sizes come in as pixels and are truncated to int before DeviceInfo2.scale. Padding and
        // max width follow the same rule.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale((int) this.getTextSize()));
        setLineSpacing(DeviceInfo2.scale((int) this.getLineSpacingExtra()), this.getLineSpacingMultiplier());
        this.setPadding(DeviceInfo2.scale(this.getPaddingLeft()), DeviceInfo2.scale(this.getPaddingTop()),
                DeviceInfo2.scale(this.getPaddingRight()), DeviceInfo2.scale(this.getPaddingBottom()));

        // getMaxWidth is -1 when no pixel max width was set, so only a real limit is scaled.
        if (this.getMaxWidth() > 0) {
            this.setMaxWidth(DeviceInfo2.scale(this.getMaxWidth()));
        }
        int typeFace;
        if (this.getTypeface() != null) {
            typeFace = getTypeface().getStyle();
        } else {
            // Unlike BaseEditText, a missing typeface falls back to ITALIC, which loads the Light
            // asset.
            typeFace = Typeface.ITALIC;
        }
        applyFont(typeFace);

    }

    /**
     * Apply view text font
     */
    private void applyFont(int fontType) {
        String fontFile;
        // Codes 0 to 3 are the Typeface style values (3 is BOLD_ITALIC, given the Thin asset); the
        // other codes are extra choices for setFont, e.g. setFont(12) loads the Bold asset and any
        // unlisted code loads Regular.
        switch (fontType) {
            case Typeface.BOLD:
                fontFile = "font_update/SF-Pro-Display-Medium.ttf";
                break;
            case Typeface.NORMAL:
                fontFile = "font_update/SF-Pro-Display-Regular.ttf";
                break;
            case Typeface.ITALIC:
                fontFile = "font_update/SF-Pro-Display-Light.ttf";
                break;
            case 3:
                fontFile = "font_update/SF-Pro-Display-Thin.ttf";
                break;
            case 10:
                fontFile = "font_update/SF-Pro-Display-RegularItalic.ttf";
                break;
            case 11:
                fontFile = "font_update/SF-Pro-Display-BoldItalic.ttf";
                break;
            case 12:
                fontFile = "font_update/SF-Pro-Display-Bold.ttf";
                break;
            case 4:
                fontFile = "font_update/SF-Pro-Display-Regular.ttf";
                break;
            case 5:
                fontFile = "font_update/SF-Pro-Display-Medium.ttf";
                break;
            default:
                fontFile = "font_update/SF-Pro-Display-Regular.ttf";
                break;
        }

        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), fontFile);
        this.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after every draw, so a fading edge turned on elsewhere is switched off again after
        // the next draw.
        setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported unhandled and TextView's own key handling is skipped.
        return false;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        super.setEllipsize(ellipsis);
        // Marquee scrolling needs single-line, horizontally scrolling text; a repeat limit of -1
        // makes it repeat without end.
        if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
            setSingleLine(true);
            setHorizontallyScrolling(true);
            setMarqueeRepeatLimit(-1);
        }
    }

    public void setFont(int fontType) {
        applyFont(fontType);
    }
}

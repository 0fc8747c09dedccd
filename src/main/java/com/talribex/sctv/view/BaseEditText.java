/*
 * Both constructors run applyStyle after the superclass has read the XML, so the getters it scales
 * return the inflated values. The font ends as an asset chosen from the typeface style the XML
 * declared, and setFont can switch it later by style number.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.altevel.obsfucated.request.DeviceInfo2;

/**
 * Edit field whose XML text size, line spacing and padding are passed through DeviceInfo2.scale
 * once, at construction.
 */
public class BaseEditText extends EditText {
    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public BaseEditText(Context context) {
        super(context);
        applyStyle();
    }

    private void applyStyle() {
        // getTextSize returns pixels, so the size is set back with COMPLEX_UNIT_PX; e.g. 20.6 px
        // is truncated to 20 before scaling.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale((int) this.getTextSize()));

        // The declared style is read before setFont replaces the typeface.
        int typeFace;
        if (this.getTypeface() != null) {
            typeFace = getTypeface().getStyle();
        } else {
            // With no typeface the view takes the BOLD branch, which loads the Medium asset.
            typeFace = Typeface.BOLD;
        }
        setFont(4);
        this.setLineSpacing(DeviceInfo2.scale((int) getLineSpacingExtra()), getLineSpacingMultiplier());

        // This call decides the final font and replaces the Regular asset that setFont(4) loaded
        // through the default branch.
        applyFont(typeFace);
        this.setPadding(DeviceInfo2.scale(this.getPaddingLeft()), DeviceInfo2.scale(this.getPaddingTop()),
                DeviceInfo2.scale(this.getPaddingRight()), DeviceInfo2.scale(this.getPaddingBottom()));
    }

    private void applyFont(int fontType) {
        String fontFile;
        // Styles other than BOLD and ITALIC, including BOLD_ITALIC, load the Regular asset.
        switch (fontType) {
            case Typeface.BOLD:
                fontFile = "font_update/SF-Pro-Display-Medium.ttf";
                break;
            case Typeface.NORMAL:
            default:
                fontFile = "font_update/SF-Pro-Display-Regular.ttf";
                break;
            case Typeface.ITALIC:
                fontFile = "font_update/SF-Pro-Display-Light.ttf";
                break;
        }

        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), fontFile);
        this.setTypeface(typeface);
    }

    public void setFont(int fontType) {
        applyFont(fontType);
    }

}

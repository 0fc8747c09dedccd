/*
 * A TextView that loads a TTF typeface from the "fonts" directory, can underline its text, uses
 * defaultTextSize sp unless a size is given, and carries an action string and an ActionListener.
 * The attribute constructor reads the font, underline, action and listener attributes and then
 * calls loadFont last, because loadFont depends on fontPath and underline set before it. Assigning
 * a listener makes the view clickable and sends its clicks through ActionFactory's shared click
 * listener.
 */
package vn.galvalix.vtvgotv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import lombok.Getter;
import lombok.Setter;

import unnamed.ActionListener;
import unnamed.ActionHost;

import vn.galvalix.vtvgotv.ResourceIds;
import vn.galvalix.vtvgotv.utils.ActionFactory;
import vn.galvalix.vtvgotv.utils.FontLoader;

public class TextView extends android.widget.TextView implements ActionHost {
    /**
     * This size is read at construction, so changing it affects only views created afterwards.
     */
    public static int defaultTextSize = 14;

    @Getter
    @Setter
    private String action;
    @Getter
    @Setter
    private ActionListener actionListener;

    private String fontPath;
    private static String fontDirectory = "fonts";
    private boolean underline = false;

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor reads no attributes, so fontPath is not set before loadFont.
        loadFont();
    }

    public TextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
        loadFont();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomView);
        String font = a.getString(3);
        underline = a.getBoolean(11, false);
        if (font == null || font.length() == 0) {
            font = "R_regular";
        }
        setFont(font);
        String action = a.getString(4);
        if (!TextUtils.isEmpty(action)) setAction(action);
        String actionListener = a.getString(5);
        if (!TextUtils.isEmpty(actionListener)) setActionListener(ActionFactory.createActionListener(actionListener));
        a.recycle();
        // The raw android:textSize attribute is read so that a size set in the layout isn't
        // overwritten by the default.
        String value = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
        if (TextUtils.isEmpty(value)) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
        }
        loadFont();
    }

    protected void loadFont() {
        Typeface f = FontLoader.loadTypeface(fontPath, getContext());
        if (f != null)
            setTypeface(f);
        if (underline) {
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Example: "R_regular" becomes "fonts/R_regular.ttf".
     */
    public void setFont(String font) {
        try {
            if (!font.startsWith(fontDirectory)) {
                font = fontDirectory + "/" + font;
            }
            fontPath = font;
            if (!fontPath.endsWith(".ttf")) {
                fontPath += ".ttf";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Even a null listener makes the view clickable and installs the shared click listener.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        this.setClickable(true);
        this.setOnClickListener(ActionFactory.clickListener);
    }
}

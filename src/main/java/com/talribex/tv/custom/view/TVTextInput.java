/*
 * An on-screen keyboard for a TV remote. Each key is a child view placed on a fixed grid and kept
 * in `keys`, and its tag holds the key's value. D-pad keys move a highlighted focus index, and
 * select, a tap or matching typed text "presses" the key under it. A press appends a character to
 * the bound TextView, clears it, or removes its last character, and then calls the KeyListener.
 * The XML attribute `extended` picks a 14-column layout with digits first, a wide clear-all key
 * and a spacer cell. Without it the layout has 13 columns with letters first.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.Styleables;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Objects;
import java.util.Vector;

/**
 * A key's index in `keys` is its grid cell: row = index / columns and column = index % columns.
 * addKey, moveFocus and handleKey all rely on this mapping, so keys must be added in row order.
 */
public class TVTextInput extends BaseView {
    /**
     * Called after the target TextView has been updated. It gets the key's tag, lowercased when
     * lowercaseAll is on, or "" after the clear key.
     */
    public abstract static class KeyListener {
        public abstract void onKey(String key);
    }

    /**
     * Static, so every instance shares it. Only an extended layout sets it, to the clear-all
     * label. Until then it is null, and comparisons against it in addKey and pressKey are simply
     * false.
     */
    public static String deleteKey;

    /**
     * Index into `keys` of the highlighted key. moveFocus and setFocusView read the old value
     * before overwriting it.
     */
    private int currentFocus = 0;
    /**
     * Reassigned on every addKey call from `extended`, which is why `extended` must be known
     * before the first key is added.
     */
    private int columns;
    /**
     * Holds the key views in grid order, including the non-focusable BREAK_LINE spacer.
     */
    private Vector keys = new Vector();
    private KeyListener listener;
    private boolean extended = false;
    private TextView target;
    /**
     * Makes pressKey send lowercase values. It changes only key labels after updateKeys is called.
     */
    private boolean lowercaseAll = false;

    /**
     * Reads `extended` from the XML attributes and builds one of two fixed layouts. With no
     * attributes, or with the flag false, the 38-key default is used.
     */
    private void initGesture(AttributeSet attrs) {
        this.focusable = true;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.TVTextInput);
            this.extended = ta.getBoolean(Styleables.TVTextInput_extended, false);
            ta.recycle();
            if (this.extended) {
                // 42 keys in three rows of 14. Row 0 is 0-9, ".", "@", the clear key and a spacer.
                // Row 1 is A-M and "-1". Row 2 is N-Z and space. The clear key is 190 wide
                // starting at column 12, so it spills into column 13's slot, which the BREAK_LINE
                // spacer reserves.
                String[] list = new String[42];
                list[0] = "0";
                list[1] = "1";
                list[2] = "2";
                list[3] = "3";
                list[4] = "4";
                list[5] = "5";
                list[6] = "6";
                list[7] = "7";
                list[8] = "8";
                list[9] = "9";
                list[10] = ".";
                list[11] = "@";
                String GATT = getContext().getString(StringIds.clearAll);
                list[12] = GATT;
                list[13] = "BREAK_LINE";
                list[14] = "A";
                list[15] = "B";
                list[16] = "C";
                list[17] = "D";
                list[18] = "E";
                list[19] = "F";
                list[20] = "G";
                list[21] = "H";
                list[22] = "I";
                list[23] = "J";
                list[24] = "K";
                list[25] = "L";
                list[26] = "M";
                list[27] = "-1";
                list[28] = "N";
                list[29] = "O";
                list[30] = "P";
                list[31] = "Q";
                list[32] = "R";
                list[33] = "S";
                list[34] = "T";
                list[35] = "U";
                list[36] = "V";
                list[37] = "W";
                list[38] = "X";
                list[39] = "Y";
                list[40] = "Z";
                list[41] = " ";
                
                // Assigned before any key is added, so addKey already treats the clear label as a
                // wide text key rather than a backspace icon.
                deleteKey = GATT;
                for (Object add : list) {
                    addKey((String) add);
                }
                return;
            }
        }
        // 38 keys over 13 columns. Row 0 is A-M, row 1 is N-Z, and row 2 is 0-9, "-1" (backspace)
        // and a double-width space at column 11 that covers column 12. So index 37 is the last key
        // and row 2 has no column 12 key.
        String [] list = new String[38];
        list[0] = "A";
        list[1] = "B";
        list[2] = "C";
        list[3] = "D";
        list[4] = "E";
        list[5] = "F";
        list[6] = "G";
        list[7] = "H";
        list[8] = "I";
        list[9] = "J";
        list[10] = "K";
        list[11] = "L";
        list[12] = "M";
        list[13] = "N";
        list[14] = "O";
        list[15] = "P";
        list[16] = "Q";
        list[17] = "R";
        list[18] = "S";
        list[19] = "T";
        list[20] = "U";
        list[21] = "V";
        list[22] = "W";
        list[23] = "X";
        list[24] = "Y";
        list[25] = "Z";
        list[26] = "0";
        list[27] = "1";
        list[28] = "2";
        list[29] = "3";
        list[30] = "4";
        list[31] = "5";
        list[32] = "6";
        list[33] = "7";
        list[34] = "8";
        list[35] = "9";
        // Any multi-character tag other than the clear label is drawn as a backspace icon and
        // deletes one character in pressKey.
        list[36] = "-1";
        list[37] = " ";
        for (Object key : list) {
            addKey((String) key);
        }
    }

    /**
     * Restores the resting background, icon tint or text color of the focused key. Scale goes back
     * to 1.0 only after 200 ms, via postDelayed. currentFocus is left unchanged, so focus returns
     * to the same key later.
     */
    @Override
    public void unfocusAll() {
        final View current = (View) this.keys.get(this.currentFocus);
        current.setBackgroundResource(ResourceIds.keyBackground);
        String text = getKeyTag(current);
        if (text.equals(" ")) {
            ((ImageView) current).setImageResource(ResourceIds.iconSpace);
            ((ImageView) current).setColorFilter(getResources().getColor(ColorIds.keyText));
        } else if (text.equals("-1")) {
            ((ImageView) current).setImageResource(ResourceIds.iconBackspace);
            ((ImageView) current).setColorFilter(getResources().getColor(ColorIds.keyText));
        } else {
            ((BaseTextView) current).setTextColor(getResources().getColor(ColorIds.keyText));
        }
        postDelayed(new Runnable() {
            public void run() {
                AppUtils.animateScale(current, 200, 1.0f);
            }
        }, 200);
        super.unfocusAll();
    }

    private String getKeyTag(View v) {
        return (String) v.getTag();
    }

    /**
     * Re-highlights the remembered key when the keyboard regains focus. Passing currentFocus as
     * the target skips moveFocus's restore-old-key branch.
     */
    @Override
    public boolean requestFocusInTree() {
        moveFocus(this.currentFocus, true);
        return super.requestFocusInTree();
    }

    /**
     * Out-of-range targets clamp to the last key, including negative ones. A target on the spacer
     * steps back one cell. The old key loses its highlight, and the new one gets a white rounded
     * background, focused colors and a larger scale.
     */
    private void moveFocus(int next, boolean animation) {
        View vTarget;
        if (next < 0) {
            next = this.keys.size() - 1;
        }
        if (next >= this.keys.size()) {
            next = this.keys.size() - 1;
        }
        // the spacer key cannot hold focus, step back to the key before it
        if (getKeyTag((View) this.keys.get(next)).equals("BREAK_LINE")) {
            next--;
        }
        // Space and backspace are ImageViews recolored with a color filter, and all other keys are
        // BaseTextViews. The casts below depend on addKey having built them that way.
        String text;
        ((View) this.keys.get(this.currentFocus)).setBackgroundResource(ResourceIds.keyBackground);
        ((View) this.keys.get(next)).setBackground(ShapeDrawables.createCustomGradient("#FFFFFFFF", 12));
        vTarget = (View) this.keys.get(next);
        text = getKeyTag(vTarget);
        if (Objects.equals(text, " ")) {
            ((ImageView) vTarget).setImageResource(ResourceIds.iconSpace);
            ((ImageView) vTarget).setColorFilter(getResources().getColor(ColorIds.keyTextFocused));
        } else if (Objects.equals(text, "-1")) {
            ((ImageView) vTarget).setImageResource(ResourceIds.iconBackspace);
            ((ImageView) vTarget).setColorFilter(getResources().getColor(ColorIds.keyTextFocused));
        } else {
            ((BaseTextView) vTarget).setTextColor(getResources().getColor(ColorIds.keyTextFocused));
        }
        // The old key's colors are restored only when focus really moves. Otherwise the
        // just-applied focused colors would be overwritten.
        if (next != this.currentFocus) {
            vTarget = ((View) this.keys.get(this.currentFocus));
            text = getKeyTag(vTarget);
            if (Objects.equals(text, " ")) {
                ((ImageView) vTarget).setImageResource(ResourceIds.iconSpace);
                ((ImageView) vTarget).setColorFilter(getResources().getColor(ColorIds.keyText));
            } else if (Objects.equals(text, "-1")) {
                ((ImageView) vTarget).setImageResource(ResourceIds.iconBackspace);
                ((ImageView) vTarget).setColorFilter(getResources().getColor(ColorIds.keyText));
            } else {
                ((BaseTextView) vTarget).setTextColor(getResources().getColor(ColorIds.keyText));
            }
        }
        if (animation) {
            AppUtils.animateScale((View) this.keys.get(this.currentFocus), 200, 1.0f);
            // The clear key is 190 wide instead of 90, so it grows to 1.04 rather than 1.1.
            if (getKeyTag((View) this.keys.get(next)).equals(deleteKey)) {
                AppUtils.animateScale((View) this.keys.get(next), 200, 1.04f);
            } else {
                AppUtils.animateScale((View) this.keys.get(next), 200, 1.1f);
            }
        } else {
            ((View) this.keys.get(this.currentFocus)).setScaleX(1.0f);
            ((View) this.keys.get(this.currentFocus)).setScaleY(1.0f);
            ((View) this.keys.get(next)).setScaleX(1.1f);
            ((View) this.keys.get(next)).setScaleY(1.1f);
        }
        // Must come last: every step above uses the previous index to reset the old key.
        this.currentFocus = next;
    }

    /**
     * Focus change for touch taps. Only background and scale change here, and pressKey follows
     * immediately. indexOf returns -1 for a view not in `keys`, which the check below maps to the
     * last key.
     */
    private void setFocusView(View vTarget, boolean animation) {
        if (getKeyTag(vTarget).equals("BREAK_LINE")) {
            return;
        }
        int next = this.keys.indexOf(vTarget);
        if (next < 0) {
            next = this.keys.size() - 1;
        }
        if (next >= this.keys.size()) {
            next = this.keys.size() - 1;
        }
        ((View) this.keys.get(this.currentFocus)).setBackgroundResource(ResourceIds.keyBackground);
        ((View) this.keys.get(next)).setBackground(ShapeDrawables.createCustomGradient("#FFFFFFFF", 12));
        if (animation) {
            AppUtils.animateScale((View) this.keys.get(this.currentFocus), 200, 1.0f);
            AppUtils.animateScale((View) this.keys.get(next), 200, 1.1f);
        } else {
            ((View) this.keys.get(this.currentFocus)).setScaleX(1.0f);
            ((View) this.keys.get(this.currentFocus)).setScaleY(1.0f);
            ((View) this.keys.get(next)).setScaleX(1.1f);
            ((View) this.keys.get(next)).setScaleY(1.1f);
        }
        this.currentFocus = next;
    }

    /**
     * On a press with animation, the key shrinks to 1.0 for 100 ms and then grows back, giving a
     * bounce. Without animation it is simply set to 1.1. The tag then decides the edit applied to
     * `target`.
     */
    private void pressKey(final View v, boolean animation) {
        if (animation) {
            AppUtils.animateScale(v, 100, 1.0f);
        }
        if (animation) {
            postDelayed(new Runnable() {
                public void run() {
                    if (getKeyTag(v).equals(deleteKey)) {
                        AppUtils.animateScale(v, 100, 1.04f);
                    } else {
                        AppUtils.animateScale(v, 100, 1.1f);
                    }
                }
            }, 100);
        } else {
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);
        }
        String key = (String) v.getTag();
        // The clear label is later compared with equalsIgnoreCase, so lowercasing here does not
        // stop it from matching.
        if (this.lowercaseAll) {
            key = key.toLowerCase();
        }
        // With no target, the key still reaches the listener, but no text is edited.
        if (this.target != null) {
            // Letters, digits, ".", "@" and space are appended.
            if (key.length() == 1) {
                this.target.setText(this.target.getText().toString() + key);
            } else if (key.length() > 1) {
                // the clear key empties the text, any other multi-char key removes the last char
                if (key.equalsIgnoreCase(deleteKey)) {
                    this.target.setText("");
                    // Returns straight after the clear, so the listener receives "" instead of the
                    // clear label.
                    if (this.listener != null) {
                        this.listener.onKey("");
                        return;
                    }
                    return;
                }
                // Backspace, for example: "AB" becomes "A", then the listener receives "-1". Empty
                // text is left as is, but the listener is still called.
                String text = this.target.getText().toString();
                if (text.length() > 0) {
                    this.target.setText(text.substring(0, text.length() - 1));
                }
            }
        }
        if (this.listener != null) {
            this.listener.onKey(key);
        }
    }

    /**
     * Matches the incoming text against key tags without regard to case, for example "a" presses
     * "A". The first match is pressed and focused without animation. Text that matches no key goes
     * to BaseView.
     */
    @Override
    public boolean handleInput(String text) {
        for (int i = 0; i < this.keys.size(); i++) {
            if (((String) ((View) this.keys.get(i)).getTag()).toLowerCase().equals(text.toLowerCase())) {
                pressKey((View) this.keys.get(i), false);
                moveFocus(i, false);
                return true;
            }
        }
        return super.handleInput(text);
    }

    public TextView getTarget() {
        return this.target;
    }

    /**
     * Should be a valid index into `keys`. moveFocus and unfocusAll read the key at this index
     * directly before any clamping.
     */
    public void setCurrentFocus(int currentFocus) {
        this.currentFocus = currentFocus;
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;
    }

    /**
     * Call updateKeys afterwards so the key labels match what a press types.
     */
    public void setLowercaseAll(boolean action) {
        this.lowercaseAll = action;
    }

    public void setTarget(TextView target) {
        this.target = target;
    }

    public TVTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);
    }

    /**
     * Builds one key view and places it at the next grid cell. The spacer is a bare View, space
     * and backspace are ImageViews, and single characters and the clear label are BaseTextViews.
     * All values pass through DeviceInfo2.scale.
     */
    private void addKey(String value) {
        int padding;
        ImageView ttkey;
        View vTarget;
        if (value.equals("BREAK_LINE")) {
            vTarget = new View(getContext());
        } else {
            BaseTextView textKey;
            if (value.equals(" ")) {
                ttkey = new ImageView(getContext());
                ttkey.setImageResource(ResourceIds.iconSpace);
                padding = DeviceInfo2.scale(30);
                int verticalPadding = DeviceInfo2.scale(35);
                ttkey.setPadding(padding, verticalPadding, padding, verticalPadding);
                vTarget = ttkey;
            } else if (value.length() == 1 || value.equals(deleteKey)) {
                textKey = new BaseTextView(getContext());
                textKey.setFont(12);
                textKey.setText(value);
                textKey.setGravity(Gravity.CENTER);
                textKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DeviceInfo2.scale(30));
                textKey.setTextColor(getResources().getColor(ColorIds.keyText));
                vTarget = textKey;
            } else {
                ttkey = new ImageView(getContext());
                ttkey.setImageResource(ResourceIds.iconBackspace);
                padding = DeviceInfo2.scale(20);
                int verticalPadding = DeviceInfo2.scale(30);
                ttkey.setPadding(padding, verticalPadding, padding, verticalPadding);
                vTarget = ttkey;
            }
            vTarget.setBackgroundResource(ResourceIds.keyBackground);
        }
        // Cells are 100 apart and keys are 90 wide, leaving a 10 gap. The 190-wide keys cover two
        // cells.
        int width = DeviceInfo2.scale(90);
        if (value.equals(" ") && !this.extended) {
            width = DeviceInfo2.scale(190);
        }
        if (this.extended && value.equals(deleteKey)) {
            width = DeviceInfo2.scale(190);
        }
        addView(vTarget, width, DeviceInfo2.scale(90));
        if (!this.extended) {
            this.columns = 13;
        } else {
            this.columns = 14;
        }
        // For example, index 27 with 14 columns is row 1, column 13: x = 50 + 1300 and y = 50 +
        // 100.
        int row = this.keys.size() / this.columns;
        int pos = this.keys.size() % this.columns;
        vTarget.setX((float) (DeviceInfo2.scale(50) + (DeviceInfo2.scale(100) * pos)));
        vTarget.setY((float) (DeviceInfo2.scale(50) + (DeviceInfo2.scale(100) * row)));
        this.keys.add(vTarget);
        vTarget.setTag(value);
        vTarget.setClickable(true);
        // A tap moves focus to the key, presses it, then takes input focus for the whole keyboard.
        vTarget.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TVTextInput.this.setFocusView(v, true);
                TVTextInput.this.pressKey(v, true);
                TVTextInput.this.takeFocus();
            }
        });
        // Must follow setOnClickListener, which makes a view clickable again.
        if (value.equals("BREAK_LINE")) {
            vTarget.setClickable(false);
        }
    }

    /**
     * Works only while focused. Select presses the current key. A direction computes a target
     * index and moveFocus clamps it. An edge move with nowhere to go, such as Up on row 0, leaves
     * next at -1 and goes to BaseView.
     */
    @Override
    public boolean handleKey(int key) {
        if (isFocusedInTree()) {
            int next = -1;
            // row < 2 below limits Down to the three rows both layouts have.
            int row = this.currentFocus / this.columns;
            int pos = this.currentFocus % this.columns;
            if (FocusLayout.isLeftKey(key)) {
                // From column 0, focus leaves through the left neighbour if one exists, or wraps.
                // For example, in the default layout Left from "0" at 26 gives 26 + 12 = 38, which
                // moveFocus clamps to the space key at 37.
                if (pos == 0) {
                    if (getLeftFocus() != null) {
                        return super.handleKey(key);
                    }
                    // wrap to the last key of the row
                    next = (this.currentFocus + this.columns) - 1;
                } else {
                    next = this.currentFocus - 1;
                }
            }
            if (FocusLayout.isRightKey(key)) {
                // Right from the key just before the spacer wraps to the row start. In the
                // extended layout that is the clear key at 12, going to 13 - 13 = 0.
                if (this.currentFocus + 1 < this.keys.size() && getKeyTag((View) this.keys.get(this.currentFocus + 1)).equals("BREAK_LINE")) {
                    next = (this.currentFocus + 1) - (this.columns - 1);
                } else if (pos == this.columns - 1) {
                    if (getRightFocus() != null) {
                        return super.handleKey(key);
                    }
                    // wrap to the first key of the row
                    next = this.currentFocus - (this.columns - 1);
                } else if (this.currentFocus == this.keys.size() - 1) {
                    next = (this.currentFocus / this.columns) * this.columns;
                } else {
                    next = this.currentFocus + 1;
                }
            }
            if (FocusLayout.isUpKey(key) && row > 0) {
                next = this.currentFocus - this.columns;
            }
            // Down from row 1's last column can overshoot. For example, Z at 25 + 13 = 38 is
            // clamped to 37.
            if (FocusLayout.isDownKey(key) && row < 2) {
                next = this.currentFocus + this.columns;
            }
            // Select is checked after the direction tests, so it wins even if a target was
            // computed.
            if (FocusLayout.isSelectKey(key)) {
                pressKey((View) this.keys.get(this.currentFocus), true);
                return true;
            } else if (next >= 0) {
                moveFocus(next, true);
                return true;
            }
        }
        return super.handleKey(key);
    }

    public TVTextInput(Context context) {
        super(context);
        initGesture(null);
    }

    /** Shows the letter keys in the case that a press types (setLowercaseAll). */
    public void updateKeys() {
        for (Object key : this.keys) {
            String value = getKeyTag((View) key);
            // Key tags stay upper case, so pressKey still does its own lowercasing from the tag.
            if (key instanceof BaseTextView && value.length() == 1) {
                ((BaseTextView) key).setText(this.lowercaseAll ? value.toLowerCase() : value);
            }
        }
    }
}

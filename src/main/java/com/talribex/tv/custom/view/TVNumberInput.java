/*
 * Shows an on-screen numeric keypad for remote-control input, with twelve keys (digits 0 to 9,
 * backspace, clear) and an optional enter key. Each key's tag holds an integer code string: the
 * digit value, -2000 for backspace, -1000 for clear or -3000 for enter. Taps, D-pad keys and typed
 * text all end in pressButton, which reports the code to a NumberInputListener and, when a target
 * TextView is set, edits its text. The buttons Vector and focusIndex are shared state: focusButton
 * restores the key at focusIndex before highlighting the new one, so focusIndex must always name
 * the key drawn as focused.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Vector;

public class TVNumberInput extends BaseView {
    /**
     * Keys in creation order. A key's position in this Vector is the index that focusIndex and the
     * navigation arithmetic use.
     */
    private final Vector buttons = new Vector();
    /**
     * Scale given to a focused or pressed key. The enter key stays at 1 when focused.
     */
    private final float scale = 1.05f;
    private final EditText input = null;
    private BaseView keypad;
    private TextView target;
    private int focusIndex = 0;
    private NumberInputListener listener;
    private View.OnClickListener clearListener = null;
    private View clearButton = null;

    public TVNumberInput(Context context) {
        super(context);
        initView();
    }

    public TVNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setListener(NumberInputListener eventListener) {
        this.listener = eventListener;
    }

    public void setOnClear(View.OnClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setTarget(TextView textView) {
        this.target = textView;
    }

    // Builds the keypad: two rows of six keys (digits, backspace and clear)
    private void initView() {
        focusable = true;
        // The keypad is six scaled 100-wide columns and two rows of 90-high keys, placed at y
        // scale(5) and scale(107).
        addView(this.keypad = new BaseView(getContext()), DeviceInfo2.scale(600), DeviceInfo2.scale(205));
        // The call order fixes the indices: digits 0 to 4 and backspace form row one (0 to 5), and
        // digits 5 to 9 and clear form row two (6 to 11). handleKey's moves of plus or minus 6
        // rely on this.
        addButton(0);
        addButton(1);
        addButton(2);
        addButton(3);
        addButton(4);
        addButton(-2000);
        addButton(5);
        addButton(6);
        addButton(7);
        addButton(8);
        addButton(9);
        addButton(-1000);
    }

    private void addButton(int n) {
        View keyButton = null;
        // Codes from -1000 upward get a text key: digits show their number and -1000 shows the
        // clear label. -2000 gets the image key instead.
        if (n >= -1000) {
            keyButton = new BaseTextView(getContext());
            ((BaseTextView) keyButton).setFont(12);
            ((BaseTextView) keyButton).setText(n >= 0 ? String.valueOf(n) : AppUtils.getStringRes(StringIds.clearLabel));
            ((BaseTextView) keyButton).setGravity(Gravity.CENTER);
            ((BaseTextView) keyButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(35));
            ((BaseTextView) keyButton).setTextColor(getResources().getColor(ColorIds.keyText));
        } else if (n == -2000) {
            keyButton = new BaseImageView(getContext());
            ((BaseImageView) keyButton).setImageResource(ResourceIds.backspaceIcon);
            ((BaseImageView) keyButton).setPadding(DeviceInfo2.scale(20), DeviceInfo2.scale(30), DeviceInfo2.scale(20), DeviceInfo2.scale(30));
        }
        View record = keyButton;

        record.setBackgroundResource(ResourceIds.keyBackground);
        keypad.addView(record, DeviceInfo2.scale(90), DeviceInfo2.scale(90));
        // buttons.size() is read before the add below, so it equals this key's index. For example,
        // index 7 (digit 6) gives column 7 % 6 = 1, so x = scale(5) + scale(100), and because 7 >
        // 5, y = scale(107).
        record.setX(DeviceInfo2.scale(5) + buttons.size() % 6 * DeviceInfo2.scale(100));
        record.setY(DeviceInfo2.scale(buttons.size() > 5 ? 107 : 5));
        buttons.add(record);
        // getButtonCode and handleInput read the code back from this tag.
        record.setTag(String.valueOf(n));
        record.setClickable(true);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap focuses the key without animation, presses it with the bounce, then takes
                // focus so D-pad navigation continues from the tapped key.
                focusView(v);
                pressButton(v, true);
                takeFocus();
            }
        });
    }

    private void pressButton(View btn, boolean stress) {
        // With stress, the key shrinks to 1 and grows back to scale 100 ms later as press
        // feedback. Without it, the scale is set at once.
        if (stress) {
            AppUtils.animateScale(btn, 100, 1);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    AppUtils.animateScale(btn, 100, scale);
                }
            }, 100);
        } else {
            btn.setScaleX(scale);
            btn.setScaleY(scale);
        }

        // onNumber receives every key's code, including the negative backspace, clear and enter
        // codes.
        if (listener != null) {
            listener.onNumber(Integer.parseInt((String) btn.getTag()));
        }

        int code = getButtonCode(btn);
        if (code == -3000) {
            if (listener != null) {
                listener.onEnter();
            }
        }

        // Clear fires clearListener here only when there is no target, because updateTarget fires
        // it otherwise. Either way it runs once per clear.
        if (code == -1000 && target == null) {
            if (clearListener != null) {
                clearListener.onClick(null);
            }
        }

        if (target != null) {
            updateTarget(code);
        }
    }

    private void focusButton(int index, boolean stress) {
        PlaybackUtils.logDebug("focusButtonNumberInput=>" + index + "_" + focusIndex);
        // Out-of-range indices wrap: -1 becomes the last key and buttons.size() becomes 0. The old
        // key's background is reset before the new one is set, so when index equals focusIndex the
        // focused background wins.
        if (index < 0) {
            index = buttons.size() - 1;
        }

        if (index >= buttons.size()) {
            index = 0;
        }

        ((View) buttons.get(focusIndex)).setBackgroundResource(ResourceIds.keyBackground);
        ((View) buttons.get(index)).setBackground(ShapeDrawables.createCustomGradient("#FFFFFFFF", 12));
        View itemButton = (View) buttons.get(index);

        if (getButtonCode(itemButton) == -2000) {
            ((BaseImageView) itemButton).setImageResource(ResourceIds.backspaceIconFocused);
        } else {
            ((BaseTextView) itemButton).setTextColor(getResources().getColor(ColorIds.keyTextFocused));
        }

        // The previous key's icon or text colour is restored only when focus actually moves.
        // Otherwise that key was just given its focused look and keeps it.
        if (index != focusIndex) {
            View lastButton = (View) buttons.get(focusIndex);
            if (getButtonCode(lastButton) == -2000) {
                ((BaseImageView) lastButton).setImageResource(ResourceIds.backspaceIcon);
            } else {
                ((BaseTextView) lastButton).setTextColor(getResources().getColor(ColorIds.keyText));
            }
        }

        float focusedScale = ((View) buttons.get(index)).getTag().equals("-3000") ? 1f : scale;
        if (stress) {

            AppUtils.animateScale((View) buttons.get(focusIndex), 200, 1);
            AppUtils.animateScale((View) buttons.get(index), 200, focusedScale);
        } else {
            ((View) buttons.get(focusIndex)).setScaleX(1);
            ((View) buttons.get(focusIndex)).setScaleY(1);
            ((View) buttons.get(index)).setScaleX(focusedScale);
            ((View) buttons.get(index)).setScaleY(focusedScale);
        }

        // Updated last because every step above uses the old focusIndex to find the previous key.
        focusIndex = index;
    }

    private void focusView(View view) {
        // indexOf returns -1 for a view not in buttons, which focusButton wraps to the last key.
        focusButton(buttons.indexOf(view), false);
    }

    private int getButtonCode(View button) {
        return Integer.parseInt((String) button.getTag());
    }

    /**
     * Digits append, so "12" with code 3 becomes "123". Backspace drops the last character and
     * does nothing on empty text. Clear empties the text and notifies clearListener. The enter
     * code leaves the text unchanged.
     */
    private void updateTarget(int code) {
        if (code >= 0) {
            target.setText(target.getText().toString() + code);
        } else if (code == -2000) {
            String text = target.getText().toString();
            if (text.length() > 0) {
                target.setText(text.substring(0, text.length() - 1));
            }
        } else if (code == -1000) {
            target.setText("");

            if (clearListener != null) {
                clearListener.onClick(null);
            }
        }
    }

    @Override
    public void unfocusAll() {
        // Only the look is restored. focusIndex is kept, so requestFocusInTree later re-highlights
        // the same key.
        View item = (View) buttons.get(focusIndex);
        item.setBackgroundResource(ResourceIds.keyBackground);

        int tag = getButtonCode(item);
        if (tag == -3000) {
            ((BaseTextView) item).setTextColor(getResources().getColor(ColorIds.keyText));
        } else if (tag != -2000) {
            ((BaseTextView) item).setTextColor(getResources().getColor(ColorIds.keyText));
        } else {
            ((BaseImageView) item).setImageResource(ResourceIds.backspaceIcon);
        }
        // The scale reset runs 200 ms later on the key focused now, unless that key is focused
        // again by then.
        final View unfocused = item;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unfocused == buttons.get(focusIndex) && isFocusedInTree()) {
                    return;
                }
                AppUtils.animateScale(unfocused, 200, 1);
            }
        }, 200);
        super.unfocusAll();
    }

    /**
     * The enter key is built on the first call only and reused after. It sits in a seventh column
     * at x = scale(5) + scale(600), spans both rows at scale(193) high, and is appended at index
     * 12.
     */
    public void showEnterButton() {
        if (clearButton == null) {
            BaseTextView record = new BaseTextView(getContext());
            record.setText(AppUtils.getStringRes(StringIds.enterLabel));
            record.setGravity(Gravity.CENTER);
            record.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(35));
            record.setTextColor(getResources().getColor(ColorIds.keyText));
            record.setFont(12);
            record.setBackgroundResource(ResourceIds.keyBackground);
            keypad.addView(record, DeviceInfo2.scale(150), DeviceInfo2.scale(193));
            record.setClickable(true);
            record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusView(v);
                    pressButton(v, true);
                    takeFocus();
                }
            });

            record.setX(DeviceInfo2.scale(5) + DeviceInfo2.scale(100) * 6);
            record.setY(DeviceInfo2.scale(5));
            record.setTag("-3000");

            buttons.add(record);
            clearButton = record;
        }
        clearButton.setVisibility(VISIBLE);

        // The keypad grows from scale(600) to scale(760) so the 150-wide column starting at
        // scale(605) fits. Repeated calls set the same width.
        BaseLayoutParams lp = (BaseLayoutParams) keypad.getLayoutParams();
        lp.width = DeviceInfo2.scale(760);
        keypad.setLayoutParams(lp);
    }

    @Override
    public boolean requestFocusInTree() {
        // Re-highlights the last focused key with animation, so focus comes back where it left.
        focusButton(focusIndex, true);
        return super.requestFocusInTree();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        PlaybackUtils.logDebug("onKeyPreIme " + keyCode);
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean handleKey(int keyCode) {
        if (isFocusedInTree()) {
            if (FocusLayout.isRightKey(keyCode)) {
                // Right from index 5, the end of row one, jumps to the enter key when it is
                // visible. Other Right presses move by one and wrap, so Right on 11 reaches 12
                // (enter) if it exists and 0 otherwise.
                if (focusIndex == 5 && clearButton != null && clearButton.getVisibility() == VISIBLE) {
                    focusButton(buttons.size() - 1, true);
                    return true;
                }

                focusButton(focusIndex + 1, true);
                return true;
            }
            if (FocusLayout.isLeftKey(keyCode)) {
                focusButton(focusIndex - 1, true);
                return true;
            }
            // Up and Down move a row of six only from the row that has one in that direction. Up
            // from enter (12) lands on 6. Down on enter falls through to super.
            if (FocusLayout.isUpKey(keyCode)) {
                if (focusIndex > 5) {
                    focusButton(focusIndex - 6, true);
                    return true;
                }
            }
            if (FocusLayout.isDownKey(keyCode)) {
                if (focusIndex <= 5) {
                    focusButton(focusIndex + 6, true);
                    return true;
                }
            }
            if (FocusLayout.isSelectKey(keyCode)) {
                pressButton((View) buttons.get(focusIndex), true);
                return true;
            }
            // KEYCODE_DEL goes through handleInput so it acts like pressing the backspace key.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                handleInput("-2000");
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    @Override
    public boolean handleInput(String text) {
        // Text is matched case-insensitively against the tags, so "7" presses digit 7 and "-2000"
        // presses backspace. The key is pressed without the bounce, then focused so the highlight
        // follows the input.
        for (int i = 0; i < buttons.size(); i++) {
            if (((String) ((View) buttons.get(i)).getTag()).equalsIgnoreCase(text)) {
                pressButton((View) buttons.get(i), false);
                focusButton(i, false);
                return true;
            }
        }

        // An unmatched single character, letters included, is appended straight to the target, but
        // only while the enter key is visible. The listener is not told.
        if (target != null && clearButton != null && clearButton.getVisibility() == VISIBLE && text.length() == 1 && !Character.isIdentifierIgnorable(text.charAt(0))) {
            PlaybackUtils.logDebug("text " + text + " " + text.length());
            target.setText(target.getText().toString() + text);
            return true;
        }
        return super.handleInput(text);
    }

    /**
     * onEnter is optional and does nothing by default. onNumber must handle the negative codes as
     * well as digits.
     */
    public abstract static class NumberInputListener {
        public abstract void onNumber(int n);

        public void onEnter() {

        }
    }
}

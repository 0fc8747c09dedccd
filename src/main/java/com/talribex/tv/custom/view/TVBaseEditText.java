/*
 * Wraps a single-line BaseEditText in a BaseView, so D-pad focus lands on the wrapper while the
 * inner field stays non-focusable until typing is wanted. When the wrapper gains focus, or the
 * select key is pressed while it is focused, showKeyboard makes the field focusable, focuses it
 * and opens the soft keyboard after 200 ms. unfocusAll makes the field non-focusable again. A
 * select key pressed inside the field is forwarded 100 ms later to the current activity, unless an
 * IME Done action happened within the last second.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talribex.sctv.view.BaseEditText;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVBaseEditText extends BaseView {
    private BaseEditText editText = null;
    /**
     * Wall-clock milliseconds of the last IME Done; 0 until the first one, so the one-second check
     * passes for earlier keys.
     */
    private long lastEditorActionTime = 0;

    public TVBaseEditText(Context context) {
        super(context);
        initGesture(null);
    }

    public TVBaseEditText(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initGesture(attributeSet);
    }

    private void initGesture(AttributeSet attrs) {
        this.setCanFocus(true);

        this.editText = new BaseEditText(getContext());
        this.editText.setFont(1);
        addView(this.editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Clearing the EditText's own background lets the wrapper's look show through.
        this.editText.setBackground(null);
        // Kept non-focusable so the D-pad moves focus through BaseView instead of stopping in the
        // text field.
        this.editText.setFocusable(false);
        this.editText.setLines(1);
        this.editText.setSingleLine(true);
        this.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, final KeyEvent event) {
                // Select keys are consumed here and forwarded after 100 ms to the activity held in
                // DeviceInfo2.currentActivity. By then an editor action from the same press has already
                // set lastEditorActionTime.
                if (FocusLayout.isSelectKey(event.getKeyCode())) {
                    PlaybackUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the down event is forwarded; the up event of the same press is
                            // consumed and dropped. For example, Done at 5000 ms and the runnable
                            // at 5100 ms gives 100, not above 1000, so nothing is sent.
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && System.currentTimeMillis() - lastEditorActionTime > 1000) {
                                ((QuickMenuActivity) DeviceInfo2.currentActivity).onKeyDown(event.getKeyCode(), event);
                            }
                        }
                    }, 100);

                    return true;
                }
                return false;
            }
        }
        );

        // Done is the only action handled: the listener records its time, hides the keyboard and
        // consumes the action.
        this.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    lastEditorActionTime = System.currentTimeMillis();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Losing focus makes the inner field non-focusable again before BaseView clears its focus
     * state.
     */
    @Override
    public void unfocusAll() {
        disableFocus();
        super.unfocusAll();
    }

    public void disableFocus() {
        this.editText.setFocusable(false);
    }

    /**
     * The 200 ms delay lets requestFocus take effect before the keyboard is requested; the cursor
     * is then moved to the end of the text.
     */
    public void showKeyboard() {
        this.editText.setFocusable(true);
        this.editText.requestFocus();
        this.editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);

                editText.setSelection(editText.getText().length());
            }
        }, 200);

    }

    public String getText() {
        return this.editText.getText().toString();
    }

    @Override
    public boolean requestFocusInTree() {
        // The keyboard opens every time the wrapper gains focus.
        showKeyboard();
        return super.requestFocusInTree();
    }

    public EditText getEditText() {
        return this.editText;
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        this.editText.setHintTextColor(color);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setTextColor(int color) {
        this.editText.setTextColor(color);
    }

    /**
     * The size is given in raw pixels.
     */
    public void setTextSize(float size) {
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public boolean handleKey(int keycode) {
        // Only a focused wrapper handles the select key; the keyboard is shown again and the key
        // is consumed.
        if (this.focused && FocusLayout.isSelectKey(keycode)) {
            showKeyboard();
            return true;
        }

        return super.handleKey(keycode);
    }
}

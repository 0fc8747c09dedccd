/*
 * View base that makes itself focusable at construction and sends key presses to either a click
 * listener or key handling. setup installs a key listener. On key-down, that listener fires the
 * listener set through setOnClickViewListener when a select key arrives while the view is focused.
 * Otherwise it passes the key code to the one-argument handleKey.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.altevel.obsfucated.focus.FocusLayout;

public class NewBaseView extends BaseView {

    private OnClickListener clickListener = null;

    public NewBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public NewBaseView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        setFocusable(true);
        setCanFocus(true);

        setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
    }

    private boolean handleKey(View v, int keyCode, KeyEvent keyEvent) {
        // Key-up and other actions return false, so they are not consumed here.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            // A select key clicks only while focused and with a listener set; otherwise the key
            // goes to handleKey.
            if (FocusLayout.isSelectKey(keyCode) && isFocusedInTree() && clickListener != null){
                clickListener.onClick(this);
                return true;
            }
            return handleKey(keyCode);
        }
        else return false;
    }

    /**
     * Passing null disables the select-to-click path, leaving every key-down for handleKey.
     */
    public void setOnClickViewListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}

package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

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

    /**
     * Made focusable so key input reaches it; clicks arrive only through handleKey, not through
     * touch.
     */
    private void setup() {
        setFocusable(true);
        setCanFocus(true);

        setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
    }

    private boolean handleKey(View v, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are handled; every other action returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            // A confirm key clicks only when canClick is true and a listener is set; otherwise the
            // key goes to handleKeyDown.
            if (KeyHelper.isConfirmKey(keyCode) && canClick() && clickListener != null){
                clickListener.onClick(this);
                return true;
            }
            return handleKeyDown(keyCode);
        }
        else return false;
    }

    public void setOnClickViewListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}

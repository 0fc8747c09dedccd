/*
 * Focusable layout that runs an optional click listener when a select key is pressed while it
 * holds focus in its tree, and passes other key-downs to the focus layout's handleKey.
 */
package com.talribex.sctv.view.newviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;

public class NewBaseView extends BaseView {
    public NewBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewBaseView(Context context) {
        super(context);
        initView();
    }

    /**
     * Read at key time, so it may be set after construction; null lets select keys fall through to
     * handleKey.
     */
    private View.OnClickListener clickListener = null;
    public void setOnClickViewListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
    /**
     * BaseView's constructor has already scaled the padding. This one only sets focus and the key
     * listener.
     */
    private void initView() {
        this.setFocusable(true);
        this.setCanFocus(true);
        this.setOnKeyListener((v, keyCode, event)-> {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(FocusLayout.isSelectKey(keyCode)&&isFocusedInTree()){
                    if(clickListener!=null){
                        clickListener.onClick(this);
                        return true;
                    }
                }
                return handleKey(keyCode);
            }
            // Key-up events return false without reaching handleKey.
            return false;
        });
    }

}

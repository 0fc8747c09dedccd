package com.altevel.obsfucated.popup;

import android.content.Context;

import com.altevel.obsfucated.player.PopupView;

/**
 * Base of the dialogs that build their content in the PopupView constructor and are shown with
 * showPopup.
 */
public abstract class BaseDialog extends PopupView {
    public BaseDialog(Context context) {
        super(context);
    }
}

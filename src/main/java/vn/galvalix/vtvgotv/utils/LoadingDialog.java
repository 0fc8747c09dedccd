/*
 * Wraps one ProgressDialog built with the given context. show and dismiss check isShowing first,
 * so calling either twice in a row does nothing the second time.
 */
package vn.galvalix.vtvgotv.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message, shown while a screen loads.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The back key can close it.
        dialog.setCancelable(true);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows the text from the intent's "msg" extra in the error layout; finish is overridden with an
 * empty body, so calls to it do not close this activity.
 */
package com.altevel.obsfucated.player;

import android.widget.TextView;

import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public abstract class ErrorActivity extends ScreenActivity {
    @Override
    public int layoutId() {
        return LayoutIds.activity_error;
    }

    @Override
    protected void onCreated() {
        String msg = getIntent().getStringExtra("msg");
        TextView msgView = findViewById(ViewIds.txt_message);
        msgView.setText(msg);
    }

    @Override
    public void finish() {
    }
}

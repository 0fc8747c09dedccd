package com.altevel.obsfucated.player;

import com.talribex.application.TVApplication;
import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * The stop screen (code 12): the service is stopped on this device. It shows the "msg" extra (or
 * the stopped-service text); Back closes every screen of the program.
 */
public abstract class StopActivity extends QuickMenuActivity {
    @Override
    public int layoutId() {
        return LayoutIds.activityStop;
    }

    @Override
    protected void onCreated() {
        String msg = getIntent().getStringExtra("msg");
        ((BaseTextView) findViewById(ViewIds.stopMessage)).setText(msg != null && !msg.isEmpty() ? msg
                : AppUtils.getStringRes(StringIds.serviceStopped));
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (FocusLayout.isBackKey(keyCode)) {
            ((TVApplication) getApplication()).destroyAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode);
    }
}

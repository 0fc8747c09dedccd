/*
 * Terms screen that opens SHomeActivity once the base class signals going home. It passes on the
 * "uri" extra received from the splash screen, so a link that opened the app survives the terms
 * step, and then closes itself.
 */
package com.norsato.activities;

import android.content.Intent;

import com.velrilio.activity.MTermAndPrivacyActivity;
import com.altevel.obsfucated.player.TermAndPrivacyActivity;

public class STermAndPrivacy extends MTermAndPrivacyActivity {

    @Override
    protected void onCreated() {
        super.onCreated();
        super.setsTermListener(new TermAndPrivacyActivity.GotoHomeListener() {
            @Override
            public void gotoHome() {
                Intent intent = new Intent(STermAndPrivacy.this, SHomeActivity.class);
                intent.putExtra("uri", (android.net.Uri) getIntent().getParcelableExtra("uri"));
                startActivity(intent);
                STermAndPrivacy.this.finish();
            }
        });

    }
}

/*
 * A subclass of TermAndPrivacyActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.TermAndPrivacyActivity;

public class MTermAndPrivacyActivity extends TermAndPrivacyActivity {
}

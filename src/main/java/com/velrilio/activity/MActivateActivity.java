/*
 * A subclass of ActivationActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.ActivationActivity;

public class MActivateActivity extends ActivationActivity {
}

/*
 * A subclass of CheckPlayerActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.CheckPlayerActivity;

public class MTestPlayerActivity extends CheckPlayerActivity {
}

/*
 * A subclass of ErrorActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.ErrorActivity;

public class MBlackActivity extends ErrorActivity {
}

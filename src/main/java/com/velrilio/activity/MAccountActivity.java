/*
 * A subclass of AccountActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.AccountActivity;

public class MAccountActivity extends AccountActivity {
}

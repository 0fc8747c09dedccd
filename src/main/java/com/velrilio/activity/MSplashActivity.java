/*
 * A subclass of LoginActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.LoginActivity;

public class MSplashActivity extends LoginActivity {
}

/*
 * A subclass of HomeActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.HomeActivity;

public class MHomeActivity extends HomeActivity {
}

/*
 * A subclass of AppGridActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.AppGridActivity;

public class MAppsActivity extends AppGridActivity {
}

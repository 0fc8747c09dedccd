/*
 * A subclass of UrlLaunchActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.UrlLaunchActivity;

public class MInstallActivity extends UrlLaunchActivity {
}

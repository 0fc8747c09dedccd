/*
 * A subclass of SettingActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.SettingActivity;

public class MSettingActivity extends SettingActivity {
}

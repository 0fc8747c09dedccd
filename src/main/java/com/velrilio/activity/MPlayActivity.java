/*
 * A subclass of PlayerActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.PlayerActivity;

public class MPlayActivity extends PlayerActivity {
}

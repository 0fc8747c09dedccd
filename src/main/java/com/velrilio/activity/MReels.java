/*
 * A subclass of VodPlayerActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.VodPlayerActivity;

public class MReels extends VodPlayerActivity {
}

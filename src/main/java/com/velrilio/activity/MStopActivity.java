/*
 * A subclass of StopActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.StopActivity;

public class MStopActivity extends StopActivity {
}

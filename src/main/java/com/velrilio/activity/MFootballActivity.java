/*
 * A subclass of MatchesActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.MatchesActivity;

public class MFootballActivity extends MatchesActivity {
}

/*
 * A subclass of RecommendActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.RecommendActivity;

public class MRecommendActivity extends RecommendActivity {
}

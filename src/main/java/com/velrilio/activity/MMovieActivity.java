/*
 * A subclass of MovieDetailActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.MovieDetailActivity;

public class MMovieActivity extends MovieDetailActivity {
}

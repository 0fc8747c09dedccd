/*
 * A subclass of BrowseActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.BrowseActivity;

public class MTVShowMoreVodGrid extends BrowseActivity {
}

/*
 * A subclass of TabsActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.TabsActivity;

public class MContentListActivity extends TabsActivity {
}

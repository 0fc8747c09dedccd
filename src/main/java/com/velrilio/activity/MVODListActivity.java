/*
 * A subclass of VodListActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.VodListActivity;

public class MVODListActivity extends VodListActivity {
}

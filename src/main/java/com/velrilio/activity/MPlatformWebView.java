/*
 * A subclass of PlatformWebViewActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.PlatformWebViewActivity;

public class MPlatformWebView extends PlatformWebViewActivity {
}

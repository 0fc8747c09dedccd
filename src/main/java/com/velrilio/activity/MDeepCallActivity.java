package com.velrilio.activity;

import com.altevel.obsfucated.popup.CallContentActivity;

/**
 * Adds nothing. All behaviour comes from CallContentActivity unchanged.
 */
public class MDeepCallActivity extends CallContentActivity {
}

package com.velrilio.activity;

import com.altevel.obsfucated.popup.DeepCallActivity;

/**
 * Adds nothing. All behaviour comes from DeepCallActivity unchanged.
 */
public class MDeepCallActivity extends DeepCallActivity {
}

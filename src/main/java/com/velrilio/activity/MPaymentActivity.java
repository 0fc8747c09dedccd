package com.velrilio.activity;

import com.altevel.obsfucated.player.TrackingUtils;

/**
 * Adds nothing. All behaviour comes from TrackingUtils unchanged.
 */
public class MPaymentActivity extends TrackingUtils {
}

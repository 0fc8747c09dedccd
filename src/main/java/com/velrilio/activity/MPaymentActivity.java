package com.velrilio.activity;

import com.altevel.obsfucated.player.PaymentActivity2;

/**
 * Adds nothing. All behaviour comes from PaymentActivity2 unchanged.
 */
public class MPaymentActivity extends PaymentActivity2 {
}

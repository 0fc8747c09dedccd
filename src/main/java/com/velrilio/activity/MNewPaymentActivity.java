/*
 * A subclass of PaymentActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.PaymentActivity;

public class MNewPaymentActivity extends PaymentActivity {
}

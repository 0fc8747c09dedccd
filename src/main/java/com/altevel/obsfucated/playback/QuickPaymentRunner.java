/*
 * Runnable that casts the current activity to QuickMenuActivity and starts a quick payment with
 * the values held by its QuickPaymentTask. The current activity must be a QuickMenuActivity, or
 * the cast throws ClassCastException.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.request.DeviceInfo2;

class QuickPaymentRunner implements Runnable {
    final QuickPaymentTask outer;

    QuickPaymentRunner(QuickPaymentTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        QuickMenuActivity activity = (QuickMenuActivity)DeviceInfo2.currentActivity;
        QuickPaymentTask task = this.outer;
        activity.doQuickPayment(task.afterPayment, task.productId, task.orderId, task.paymentMethod);
    }
}

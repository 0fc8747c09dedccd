/*
 * Holds the post-payment runnable, product, order and payment method; when run, it hands a
 * QuickPaymentRunner to runWithAdGate instead of starting the payment directly.
 */
package com.altevel.obsfucated.playback;

class QuickPaymentTask implements Runnable {
    final Runnable afterPayment;
    final String productId;
    final String orderId;
    final String paymentMethod;

    QuickPaymentTask(Runnable afterPayment, String productId, String orderId, String paymentMethod) {
        this.afterPayment = afterPayment;
        this.productId = productId;
        this.orderId = orderId;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void run() {
        PlaybackUtils.runWithAdGate(new QuickPaymentRunner(this));
    }
}

/*
 * Retries by requesting the VOD source again through getSourceVod with the same sourceId.
 */
package com.altevel.obsfucated.player2;

// source retry task
class SourceRetryTask implements Runnable {
    final SourceResponseHandler handler;
    SourceRetryTask(SourceResponseHandler handler) { this.handler = handler; }

    @Override
    public void run() {
        handler.playControl.getSourceVod(handler.sourceId);
    }
}

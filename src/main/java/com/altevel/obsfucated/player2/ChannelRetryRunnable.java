package com.altevel.obsfucated.player2;

/**
 * Retries the channel source request with the same arguments.
 */
class ChannelRetryRunnable implements Runnable {
    private final ChannelSourceCallback callback;

    ChannelRetryRunnable(ChannelSourceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Repeats the request with the channel id and source name of the failed callback.
        callback.playControl.selectSource(callback.channelId, callback.sourceName);
    }
}

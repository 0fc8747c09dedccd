/*
 * Retries by calling playEpisode again with the same episode the failed request was for.
 */
package com.altevel.obsfucated.player2;

class EpisodeRetryTask implements Runnable {
    final EpisodeResponseHandler handler;
    EpisodeRetryTask(EpisodeResponseHandler handler) { this.handler = handler; }

    @Override
    public void run() {
        handler.playControl.playEpisode(handler.episode);
    }
}

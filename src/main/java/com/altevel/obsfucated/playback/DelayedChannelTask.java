/*
 * Runnable that captures a movie id, name and episode index and passes them unchanged to playMovie
 * whenever it is run; it has no other logic.
 */
package com.altevel.obsfucated.playback;

class DelayedChannelTask implements Runnable {
    final String movieId;
    final String movieName;
    final int episodeIndex;

    DelayedChannelTask(String movieId, String movieName, int episodeIndex) {
        this.movieId = movieId;
        this.movieName = movieName;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public void run() {
        PlaybackUtils.playMovie(this.movieId, this.movieName, this.episodeIndex);
    }
}

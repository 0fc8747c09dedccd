/*
 * Retry runnable that requests the episode again through playEpisodeDefault with the program id,
 * name, channel, related id and row index; fromOverview is not passed.
 */
package com.altevel.obsfucated.playback;

class ProgramSourceRetry implements Runnable {
    final ProgramSourceListener outer;

    ProgramSourceRetry(ProgramSourceListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ProgramSourceListener listener = this.outer;
        PlaybackUtils.playEpisodeDefault(listener.programId, listener.programName, listener.channelId, listener.relatedId, listener.indexInRow);
    }
}

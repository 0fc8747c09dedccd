/* Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry here serves: only the members that galvalix calls; playback itself goes through ExoPlayer 2 (unnamed.VideoPlayer). */
package com.google.android.exoplayer;

/** The playback states that players report. */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}

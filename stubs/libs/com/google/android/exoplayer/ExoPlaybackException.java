/* Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry here serves: only the members that galvalix calls; playback itself goes through ExoPlayer 2 (unnamed.VideoPlayer). */
package com.google.android.exoplayer;

/** A playback failure. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}

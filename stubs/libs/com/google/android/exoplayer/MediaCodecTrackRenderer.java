/* Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry here serves: only the members that galvalix calls; playback itself goes through ExoPlayer 2 (unnamed.VideoPlayer). */
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {
    /** A decoder could not be set up. */
    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}

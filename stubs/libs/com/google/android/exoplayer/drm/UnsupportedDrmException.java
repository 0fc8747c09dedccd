/* Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry here serves: only the members that galvalix calls; playback itself goes through ExoPlayer 2 (unnamed.VideoPlayer). */
package com.google.android.exoplayer.drm;

/** The device does not support the stream's DRM. */
public class UnsupportedDrmException extends Exception {
    public UnsupportedDrmException(int reason) {
        super("unsupported DRM, reason " + reason);
    }
}

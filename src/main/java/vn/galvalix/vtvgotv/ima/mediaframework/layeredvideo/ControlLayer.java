package vn.galvalix.vtvgotv.ima.mediaframework.layeredvideo;

/**
 * The player's control layer: what it tells its host about the video filling the screen.
 */
public final class ControlLayer {
    private ControlLayer() {
    }

    public interface FullscreenListener {
        void onEnterFullscreen();

        void onExitFullscreen();
    }
}

package unnamed;

/**
 * Keeps the playback session that is on screen, so that keys handled by the screen (play/pause)
 * reach its player.
 */
public class PlayerManager {
    private static PlayerManager instance;

    private Session currentSession;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Makes player's session the current one. */
    public synchronized Session startSession(VideoPlayer player) {
        currentSession = new Session(player);
        return currentSession;
    }

    /** Ends session; the current session is cleared if it is this one. */
    public synchronized void endSession(Session session) {
        if (currentSession == session) {
            currentSession = null;
        }
    }

    public synchronized Session getCurrentSession() {
        return currentSession;
    }

    public static class Session {
        private final VideoPlayer videoPlayer;

        Session(VideoPlayer videoPlayer) {
            this.videoPlayer = videoPlayer;
        }

        public VideoPlayer getVideoPlayer() {
            return videoPlayer;
        }
    }
}

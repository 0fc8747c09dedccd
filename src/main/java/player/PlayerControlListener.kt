package player

import vn.eldevik.tv.domain.media.model.MediaType

/** A control bar that follows a [PlayerControlManager]: its play state codes, its position and what it plays. */
interface PlayerControlListener {
    /** One of the manager's STATE_ codes. */
    fun onPlayStateChanged(playState: Int)

    fun onPositionChanged(currentTime: Long, duration: Long)

    /** The position is not known yet (a new stream): the bar shows its placeholder. */
    fun resetProgress() {}

    /** Something can be played before or after: the previous and next buttons show. */
    fun showControls() {}

    fun onPlayerReady() {}

    fun onPlaybackStarted() {}

    fun setMediaType(type: MediaType)

    fun setPlayerType(type: PlayerType)
}

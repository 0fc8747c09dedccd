package player

/** Where the playback of a player screen stands. */
enum class PlayerState {
    Playing,
    Paused,
    Loading,
    Stopped,
    Ended,
    EpgSelected,
    Error;

    fun isPaused() = this == Paused

    fun isLoading() = this == Loading
}

package player

/** What the player plays: a live channel (with its guide) or a title. */
enum class PlayerType {
    LIVE,
    VOD,
}

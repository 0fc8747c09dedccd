package ld

/** A bitrate profile of the playing stream: its title is the bitrate in kbit/s. */
sealed class Bitrate(val title: String) {
    /** A profile to choose, by its place in the stream's list; [isFullHD]: the user's plan allows every bitrate. */
    class BitrateOption(val id: Int, title: String, val isFullHD: Boolean) : Bitrate(title)
}

package ld

/** A row of a channel's guide: the day it shows, then its programmes (times in ms). */
sealed class EpgList {
    /** [id]: the day's first moment. */
    data class Day(val id: Long, val title: String) : EpgList()

    data class EpgItem(val id: Long, val title: String, val startTime: Long, val endTime: Long) : EpgList()
}

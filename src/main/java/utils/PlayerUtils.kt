package utils

import android.view.View
import java.util.Locale

/** A time of the player (ms) as minutes and seconds, with the hours before them once there are any. */
fun Long.formatTime(): String {
    val seconds = coerceAtLeast(0) / 1000
    val hours = seconds / 3600
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
    else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

/** Whether one of these views has the focus. */
fun List<View>.isAnyFocused(): Boolean = any { it.isFocused }

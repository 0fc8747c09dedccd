package extension

import android.os.SystemClock
import android.view.View

/** Shows a loading sign while [isLoading], and hides it after. */
fun View.setLoading(isLoading: Boolean) {
    visibility = if (isLoading) View.VISIBLE else View.GONE
}

/** A click listener that lets one click through in each [intervalMs]: the others, quicker, are dropped. */
fun View.debounceClick(intervalMs: Long, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            onClick(it)
        }
    }
}

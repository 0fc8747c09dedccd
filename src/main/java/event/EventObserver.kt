package event

import androidx.lifecycle.Observer

/** Calls [onEventUnhandledContent] once for each event that no one handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

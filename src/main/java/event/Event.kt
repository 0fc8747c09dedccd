package event

/**
 * A value that is handed out once: LiveData observers that come back (after a rotation, a back
 * step) don't see it again.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}

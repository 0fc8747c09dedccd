package callback

/** Hears of a result that comes later than the call that asked for it. */
fun interface ResultCallback<T> {
    fun accept(result: T)
}

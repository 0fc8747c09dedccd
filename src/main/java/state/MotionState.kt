package state

/** The states of a motion scene and the change from one to another. */
object MotionState {
    object TransitionStates {
        /** A change of state: where it starts and where it ends. */
        class TransitionPair(private val from: Any, private val to: Any) {
            @Suppress("UNCHECKED_CAST")
            fun <T> fromState(): T = from as T

            @Suppress("UNCHECKED_CAST")
            fun <T> toState(): T = to as T
        }
    }
}

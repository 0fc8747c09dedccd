/*
 * Three markers; getSuspendedMarker returns COROUTINE_SUSPENDED.
 */
package com.altevel.obsfucated.coroutine;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}

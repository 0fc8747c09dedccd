/*
 * Exposes the COROUTINE_SUSPENDED constant as a plain Object marker.
 */
package com.altevel.obsfucated.coroutine;

abstract class CoroutineIntrinsicsBase extends CoroutineIntrinsicsJvm {

    public static Object getSuspendedMarker() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}

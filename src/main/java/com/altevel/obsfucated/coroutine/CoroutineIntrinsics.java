/*
 * Public static facade. startCoroutine and intercepted pass their arguments unchanged to
 * CoroutineIntrinsicsJvm and return its result, and getSuspendedMarker returns
 * CoroutineState.COROUTINE_SUSPENDED through CoroutineIntrinsicsBase.
 */
package com.altevel.obsfucated.coroutine;

import com.altevel.obsfucated.continuation.Continuation;
import com.altevel.obsfucated.functions.Function2;

public abstract class CoroutineIntrinsics extends CoroutineIntrinsicsBase {

    public static Continuation startCoroutine(Function2 block, Object receiver, Continuation completion) {
        return CoroutineIntrinsicsJvm.createCoroutine(block, receiver, completion);
    }

    public static Continuation intercepted(Continuation continuation) {
        return CoroutineIntrinsicsJvm.intercepted(continuation);
    }

    public static Object getSuspendedMarker() {
        return CoroutineIntrinsicsBase.getSuspendedMarker();
    }
}

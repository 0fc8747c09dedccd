/*
 * Provides a Kotlin Random whose platform generator is the calling thread's ThreadLocalRandom.
 * getImpl looks it up on every call instead of caching it, so no generator state is shared between
 * threads.
 */
package com.altevel.obsfucated.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Throws if the platform call yields null, which ThreadLocalRandom.current does not do.
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return (Random) random;
    }
}

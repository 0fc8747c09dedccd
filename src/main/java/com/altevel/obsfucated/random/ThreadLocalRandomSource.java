package com.altevel.obsfucated.random;

import com.altevel.obsfucated.checks.NullChecks;
import com.altevel.obsfucated.randombase.RandomSourceBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Hands out the calling thread's ThreadLocalRandom, so each result belongs to one thread.
 */
public final class ThreadLocalRandomSource extends RandomSourceBase {

    @Override
    public Random newRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        NullChecks.checkNotNullValue(random, "current()");
        return (Random) random;
    }
}

/*
 * Computes retry delays of minDelay times multiplier raised to the attempt count, optionally
 * shifted by a random jitter fraction, then clamped into the range minDelay to maxDelay. reset
 * starts the sequence over.
 */
package com.altevel.obsfucated.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Calculates exponential delay until maxDelay is reached with possible jitter.
 */
public class ExponentialBackoff {
    private long minDelay = 100L;
    private long maxDelay = 10000L;
    private int multiplier = 2;
    private int attempts;
    private double jitter;

    public ExponentialBackoff() {
    }

    public long nextDelay() {
        // BigInteger keeps large powers from overflowing. attempts is read and then incremented,
        // so the defaults give 100, 200, 400 and so on, reaching the 10000 cap on the eighth call
        // (100 times 2^7 is 12800).
        BigInteger result = BigInteger.valueOf(this.minDelay).multiply(BigInteger.valueOf(this.multiplier).pow(attempts++));

        if (jitter != 0.0d) {
            double rand = Math.random();

            BigInteger deviation = BigDecimal.valueOf(rand)
                .multiply(BigDecimal.valueOf(jitter))
                .multiply(new BigDecimal(result))
                .toBigInteger();

            // The first decimal digit of the same random value picks the sign: an even digit
            // subtracts the deviation and an odd digit adds it.
            if (((int) Math.floor(rand * 10)) % 2 ==  0) {
                result = result.subtract(deviation);
            } else {
                result = result.add(deviation);
            }
        }

        // max is applied last, so minDelay wins when it exceeds maxDelay.
        return result.min(BigInteger.valueOf(maxDelay)).max(BigInteger.valueOf(minDelay)).longValue();
    }

    public int getAttempts() {
        return this.attempts;
    }

    public void reset() {
        this.attempts = 0;
    }

    public ExponentialBackoff setJitter(double jitter) {
        if (!(0 <= jitter && jitter < 1)) {
            throw new IllegalArgumentException("jitter must be between 0 and 1");
        }

        this.jitter = jitter;

        return this;
    }

    public ExponentialBackoff setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;

        return this;
    }

    public ExponentialBackoff setMinDelay(long minDelay) {
        this.minDelay = minDelay;

        return this;
    }
}

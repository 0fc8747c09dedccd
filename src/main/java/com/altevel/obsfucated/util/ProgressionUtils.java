/*
 * Computes the last element reached by an arithmetic progression from start toward end with a
 * given step, in int and long forms; mod and modLong return a non-negative remainder, so -3 mod 5
 * gives 2.
 */
package com.altevel.obsfucated.util;

public abstract class ProgressionUtils {
	private static final int mod(int a, int b) {
		a = a % b;
		return a >= 0 ? a : a + b;
	}

	private static final long modLong(long a, long b) {
		a = a % b;
		return a >= 0L ? a : a + b;
	}

	private static final int differenceModulo(int a, int b, int c) {
		return mod(mod(a, c) - mod(b, c), c);
	}

	private static final long differenceModuloLong(long a, long b, long c) {
		return modLong(modLong(a, c) - modLong(b, c), c);
	}

	public static final int getProgressionLastElement(int start, int end,
			int step) {
		if (step > 0) {
			// The result is end minus how far end overshoots the last step: start 1, end 10, step
			// 4 gives 10 - 1 = 9 (1, 5, 9), and an empty range returns end.
			return start >= end ? end : end
					- differenceModulo(end, start, step);
		} else if (step < 0) {
			return start <= end ? end : end
					+ differenceModulo(start, end, -step);
		} else {
			throw new IllegalArgumentException("Step is zero.");
		}
	}

	public static final long getProgressionLastElementLong(long start,
			long end, long step) {
		if (step > 0L) {
			return start >= end ? end : end
					- differenceModuloLong(end, start, step);
		} else if (step < 0L) {
			return start <= end ? end : end
					+ differenceModuloLong(start, end, -step);
		} else {
			throw new IllegalArgumentException("Step is zero.");
		}
	}
}

/*
 * Calls Throwable.addSuppressed through reflection and also offers a FallbackThreadLocalRandom
 * factory. The Method is looked up once, when the nested holder class first loads. That lookup
 * scans Throwable's public methods for an addSuppressed taking a single Throwable, and for any
 * getSuppressed. If no match is found, the field stays null and addSuppressed does nothing.
 */
package com.altevel.obsfucated.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import java.lang.reflect.Method;

public class ThrowableExtensions {

	public void addSuppressed(Throwable cause, Throwable exception) {
		try {
			// Null arguments fail here through Kotlin's null-parameter check, and the catch below
			// rethrows that exception as is.
			Intrinsics.checkNotNullParameter(cause, "cause");
			Intrinsics.checkNotNullParameter(exception, "exception");
			Method addSuppressedMethod = ThrowableMethods.addSuppressedMethod;
			if (addSuppressedMethod != null)
				addSuppressedMethod.invoke(cause, exception);
		} catch (Throwable thrown) {
			// rethrows checked reflection exceptions unchanged
			throw sneakyThrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final class ThrowableMethods {
		public static final ThrowableMethods instance = new ThrowableMethods();
		public static final Method addSuppressedMethod;
		public static final Method getSuppressedMethod;

		static {
			Method[] throwableMethods = Throwable.class.getMethods();
			Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
			Method addSuppressed = null;
			for (int i = 0; i < throwableMethods.length; ++i) {
				Method method = throwableMethods[i];
				if (Intrinsics
						.areEqual(method.getName(), "addSuppressed")) {
					Class[] parameterTypes = method.getParameterTypes();
					Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
					// ArraysKt.single expects exactly one parameter type, and that type must be
					// Throwable.
					if (Intrinsics.areEqual(ArraysKt.single(parameterTypes), Throwable.class)) {
						addSuppressed = method;
						break;
					}
				}
			}

			addSuppressedMethod = addSuppressed;
			Method getSuppressed = null;

			for (int i = 0; i < throwableMethods.length; ++i) {
				Method method = throwableMethods[i];
				if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
					getSuppressed = method;
					break;
				}
			}

			getSuppressedMethod = getSuppressed;
		}
	}

	public Random createDefaultImpl() {
		return new FallbackThreadLocalRandom();
	}
}

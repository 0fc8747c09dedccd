package com.altevel.obsfucated.util;

import com.altevel.obsfucated.checks.Checks;
import com.altevel.obsfucated.collections.ArrayUtils;
import com.altevel.obsfucated.impl.BaseImpl;
import com.altevel.obsfucated.impl.DefaultImpl;

import java.lang.reflect.Method;

public class ThrowableExtensions {

	/**
	 * Calls Throwable.addSuppressed through reflection. When the runtime has no such method,
	 * nothing happens.
	 */
	public void addSuppressed(Throwable cause, Throwable exception) {
		try {
			Checks.requireParameter(cause, "cause");
			Checks.requireParameter(exception, "exception");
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

	/**
	 * The lookups run once, on first use of this class. A method that is not found leaves its
	 * field null.
	 */
	private static final class ThrowableMethods {
		public static final ThrowableMethods instance = new ThrowableMethods();
		public static final Method addSuppressedMethod;
		public static final Method getSuppressedMethod;

		static {
			Method[] throwableMethods = Throwable.class.getMethods();
			Checks.requireValue(throwableMethods, "throwableMethods");
			Method addSuppressed = null;
			for (int i = 0; i < throwableMethods.length; ++i) {
				Method method = throwableMethods[i];
				if (Checks
						.areEqual(method.getName(), "addSuppressed")) {
					Class[] parameterTypes = method.getParameterTypes();
					Checks.requireValue(parameterTypes, "it.parameterTypes");
					// addSuppressed is accepted only with exactly one Throwable parameter.
					if (Checks.areEqual(ArrayUtils.single(parameterTypes), Throwable.class)) {
						addSuppressed = method;
						break;
					}
				}
			}

			addSuppressedMethod = addSuppressed;
			Method getSuppressed = null;

			for (int i = 0; i < throwableMethods.length; ++i) {
				Method method = throwableMethods[i];
				if (Checks.areEqual(method.getName(), "getSuppressed")) {
					getSuppressed = method;
					break;
				}
			}

			getSuppressedMethod = getSuppressed;
		}
	}

	public BaseImpl createDefaultImpl() {
		return new DefaultImpl();
	}
}

/*
 * Reflection helpers: invokeMethod looks up a public method by name and parameter types and calls
 * it, returning null on any failure; findMethod searches declared methods up the superclass chain.
 */
package com.syronix.common.web.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {

	public static Object invokeMethod(Object obj, String methodName) {
		// A null type array makes getMethod match a no-argument method, and the varargs parameters
		// arrive empty.
		return invokeMethod(obj, methodName, null);
	}

	public static Object invokeMethod(Object obj, String methodName, Class<?>[] classNames,
			Object... parameters) {
		if (obj == null)
			return null;
		try {
			Method method = obj.getClass().getMethod(methodName, classNames);
			method.setAccessible(true);
			return method.invoke(obj, (parameters.length == 0) ? null : parameters);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return null;
		}
	}

	public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
		Class<?> searchType = target.getClass();
		// Stops before Object, so methods declared only on Object are never found; target must be
		// non-null.
		while (Object.class != searchType && searchType != null) {
			try {
				return searchType.getDeclaredMethod(name, parameterTypes);
			} catch (Exception ex) {
				searchType = searchType.getSuperclass();
			}
		}
		return null;
	}
}

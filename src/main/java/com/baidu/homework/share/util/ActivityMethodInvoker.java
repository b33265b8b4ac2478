/*
 * Calls a public one-argument method by name on an Activity through reflection, but only when the
 * activity's package name starts with one of two prefixes; any failure is printed and swallowed.
 */
package com.baidu.homework.share.util;

import android.app.Activity;

import java.lang.reflect.Method;

public class ActivityMethodInvoker {
	
	public static <T> void invokeActivityMethod(Activity target, String methodName, Class<?> methodArgType, T methodArg) {
		try {
			if (isDradenorApp(target)) {
				// getMethod finds only public methods, inherited ones included, whose single
				// parameter type matches methodArgType exactly.
				Method method = target.getClass().getMethod(methodName, methodArgType);
				method.invoke(target, methodArg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public static boolean isDradenorApp(Activity context) {
		return context.getPackageName().startsWith("com.dradenor") || context.getPackageName()
				.startsWith("com.baidu.homework");
	}
}

/*
 * Calls a public method or reads a public static field by name through reflection. invokeMethod
 * turns every failure into null, while getStaticField lets failures reach the caller.
 */
package com.baidu.homework.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ReflectUtils {

    /** The method's result, or null when it can't be called. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds only public methods, inherited ones included, matched exactly by the
            // types array; a null target throws here and is caught below.
            Method m = target.getClass().getMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (Exception e) {
            // Null also comes back when the method itself throws, returns null or is void, so
            // callers can't tell these cases apart.
            return null;
        }
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Field f = Class.forName(className).getField(fieldName);
        f.setAccessible(true);
        // A null receiver works only for a static field; ClassNotFoundException and
        // NoSuchFieldException from the lines above go to the caller.
        return f.get(null);
    }
}

/*
 * Static wrappers that send all conversion through GsonProvider's instance, so writing and parsing
 * share one configuration.
 */
package com.baidu.homework.common.net.core.json;

import java.lang.reflect.Type;

/**
 * Object to JSON text and back with the shared Gson.
 */
public class JsonUtils {

    public static String toJson(Object value) {
        return GsonProvider.getInstance().toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonProvider.getInstance().fromJson(json, clazz);
    }

    /**
     * Use this overload for generic targets such as lists, which a Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return GsonProvider.getInstance().fromJson(json, type);
    }
}

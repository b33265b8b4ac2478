package com.syronix.json;

import com.dradenor.json.JsonParser;

import java.lang.reflect.Type;

/** JSON helpers of the engine modules; the parsing is {@link JsonParser}'s. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return JsonParser.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonParser.fromJson(json, type);
    }
}

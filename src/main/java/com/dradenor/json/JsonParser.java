package com.dradenor.json;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * App-wide JSON reading and writing over {@link GsonFactory#getGson()} (lenient numbers/booleans,
 * nulls in lists dropped). Reading gives null for empty or malformed text.
 */
public final class JsonParser {

    private JsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GsonFactory.getGson().fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GsonFactory.getGson().fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GsonFactory.getGson().toJson(obj);
    }
}

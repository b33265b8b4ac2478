/*
 * Parses JSON text into an instance of a given class with the shared Gson from GsonProvider,
 * through one singleton.
 */
package com.baidu.homework.common.net.parse.json;

import com.baidu.homework.common.net.core.json.GsonProvider;

/**
 * JSON text to objects with the shared Gson.
 */
public class JsonDecoder {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final JsonDecoder INSTANCE = new JsonDecoder();

    public static JsonDecoder getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return GsonProvider.getInstance().fromJson(json, clazz);
    }
}

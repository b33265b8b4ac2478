/*
 * A single static Gson, created when the class loads and reused; Gson is thread-safe.
 */
package com.baidu.homework.common.net.core.json;

import com.google.gson.Gson;

/**
 * The one Gson instance the app's JSON helpers share.
 */
public class GsonProvider {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}

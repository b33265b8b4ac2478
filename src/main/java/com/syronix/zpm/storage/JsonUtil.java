/*
 * Converts between JSON text and objects with Gson, turning null or empty input and any error
 * thrown while parsing into null or an empty string instead of an exception. parseZpmBean is the
 * typed entry used for the router config.
 */
package com.syronix.zpm.storage;

import com.baidu.homework.common.net.core.json.GsonProvider;
import com.google.gson.Gson;
import com.syronix.zpm.bean.ZPMBean;

public class JsonUtil {

    public static ZPMBean parseZpmBean(String json) {
        return fromJson(json, ZPMBean.class);
    }

    /**
     * Unlike toJsonSafe, this uses the shared provider instance and has no try block, so a
     * serialization error reaches the caller.
     */
    public static String toJson(Object o) {
        if (o == null) {
            return "";
        }
        return GsonProvider.getInstance().toJson(o);
    }

    /**
     * A Throwable from parsing, such as one for malformed JSON, yields null, so a caller cannot
     * tell bad input from absent input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            if (clazz == null || json == null || json.length() == 0) {
                return null;
            }
            return new Gson().fromJson(json, clazz);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String toJsonSafe(Object o) {
        if (o == null) {
            return "";
        }
        try {
            return new Gson().toJson(o);
        } catch (Throwable t) {
            return "";
        }
    }
}

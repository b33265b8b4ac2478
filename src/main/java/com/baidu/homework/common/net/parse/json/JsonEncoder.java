/*
 * Serializes any object to JSON text with the shared Gson; the method is static, so no instance is
 * needed.
 */
package com.baidu.homework.common.net.parse.json;

import com.baidu.homework.common.net.core.json.GsonProvider;

/**
 * Objects to JSON text with the shared Gson.
 */
public class JsonEncoder {

    public static String toJson(Object value) {
        return GsonProvider.getInstance().toJson(value);
    }
}

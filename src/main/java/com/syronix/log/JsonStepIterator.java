/*
 * Walks the top-level keys of a JSONObject and hands each name and its value, coerced to a string
 * by optString, to a callback. A null object is ignored, and entries with an empty key or value
 * are skipped.
 */
package com.syronix.log;

import com.baidu.homework.common.utils.TextUtil;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonStepIterator {

    public interface StepCallback {
        void onStep(String name, String value);
    }

    public static void forEachStep(JSONObject json, StepCallback callback) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        String key, value;
        while (keys.hasNext()) {
            key = keys.next();
            value = json.optString(key);
            if (TextUtil.isEmpty(key) || TextUtil.isEmpty(value)) {
                continue;
            }
            callback.onStep(key, value);
        }
    }

}

/*
 * Flattens a JSON object into alternating keys and values in iterator order, so {"a":1,"b":"x"}
 * becomes ["a","1","b","x"] and nested values become their JSON text. If eventData is not a JSON
 * object, it returns {"params", eventData}.
 */
package com.dradenor.zybai;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonParamsParser {
    public static String[] parseJsonToArray(String type, String eventData) {
        try {
            JSONObject jsonObject = new JSONObject(eventData);
            int count = jsonObject.length();

            String[] params = new String[count * 2];
            Iterator<String> keys = jsonObject.keys();
            int index = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.optString(key);
                params[index++] = key != null ? key : "";
                params[index++] = value != null ? value : "";
            }

            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"params", eventData};
        }
    }
}

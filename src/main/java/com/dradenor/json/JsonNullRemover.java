/*
 * Strips JSON nulls in place from a Gson tree. Null array elements and null-valued object members
 * are removed at every nesting depth, while primitives and a top-level null are left untouched.
 */
package com.dradenor.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class JsonNullRemover {
    static void removeNulls(JsonElement jsonElement) {
        if (jsonElement.isJsonArray()) {
            JsonArray ja = jsonElement.getAsJsonArray();
            for (int i = 0; i < ja.size(); i++) {
                JsonElement element = ja.get(i);
                if (element.isJsonNull()) {
                    // Removing shifts later elements left, so i steps back to examine the element
                    // that moved into this slot. [1,null,null,2] becomes [1,2].
                    ja.remove(i);
                    i--;
                } else {
                    removeNulls(element);
                }
            }
        } else if (jsonElement.isJsonObject()) {
            JsonObject jo = jsonElement.getAsJsonObject();
            // Keys are collected and removed after the loop, because removing members while
            // iterating the key set would break the iteration.
            List<String> emptyKeys = null;
            for (String key : jo.keySet()) {
                JsonElement ele = jo.get(key);
                if (ele.isJsonNull()) {
                    if (emptyKeys == null) {
                        emptyKeys = new ArrayList<String>();
                    }
                    emptyKeys.add(key);
                } else if (ele.isJsonArray() || ele.isJsonObject()) {
                    removeNulls(ele);
                }

            }
            if (emptyKeys != null) {
                for (String key : emptyKeys) {
                    jo.remove(key);
                }
            }
        }
    }
}

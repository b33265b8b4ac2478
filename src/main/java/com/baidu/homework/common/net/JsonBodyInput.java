/*
 * Builds a request input from a URL and a raw JSON body, with String as its result class.
 * getParams returns a fresh empty map on each call, and the private constructor makes of the only
 * way to create one.
 */
package com.baidu.homework.common.net;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

class JsonBodyInput extends InputBase {

    @Override
    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    private JsonBodyInput(String url, String jsonBody) {
        this.__aClass = String.class;
        this.__method = 1;
        this.__url = url;
        this.__jsonBody = jsonBody;
    }

    @Override
    public String toString() {
        return __url + "";
    }

    public static JsonBodyInput of(String url, String jsonBody) {
        return new JsonBodyInput(url, jsonBody);
    }
}

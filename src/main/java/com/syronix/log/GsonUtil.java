/*
 * Converts between objects and JSON with a default, non-lenient Gson and swallows every Throwable.
 * fromJson gives null for a null class, null or empty text, or failed parsing. toJson gives an
 * empty string for null input or a failed conversion.
 */
package com.syronix.log;

@Deprecated
public class GsonUtil {
    /**
     * fromJson，返回null，如果反序列化失败
     *
     * @param clazz
     * @param jsonStr
     * @return
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz) {
        if (clazz == null || jsonStr == null || jsonStr.length() == 0) {
            return null;
        }

        try {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            return gson.fromJson(jsonStr, clazz);

        } catch (Throwable tr) {
            // do nothing
        }

        return null;
    }

    /**
     * 将对象转换成json格式
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }

        try {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            return gson.toJson(obj);

        } catch (Throwable tr) {
            // ignore
        }

        return "";
    }
}

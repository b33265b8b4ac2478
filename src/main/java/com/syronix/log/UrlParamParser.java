/*
 * Splits a URL at its first '?', copying each query parameter into out and returning the part
 * before it.
 */
package com.syronix.log;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlParamParser {

    /**
     * 剥离url中的参数
     * @param url
     * @param out
     * @return
     */
    public static String stripQueryParams(String url, Map<String, Object> out) {
        try {
            int index = url.indexOf("?");
            // When '?' is absent or at index 0, url and out are left unchanged. Repeated names
            // keep the last value: "a/b?x=1&x=2" puts x=2 and returns "a/b". Any exception is
            // printed, and the input is returned as given.
            if (index > 0) {
                Uri parse = Uri.parse(url);
                Set<String> names = parse.getQueryParameterNames();
                for (String name : names) {
                    List<String> parameters = parse.getQueryParameters(name);
                    for (String pt : parameters) {
                        if (!TextUtils.isEmpty(name)) {
                            out.put(name, pt);
                        }
                    }
                }
                url = url.substring(0, index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }

}

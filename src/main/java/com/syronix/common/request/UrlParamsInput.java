/*
 * Request input holding a URL, a parameter map, a method code and a result class, and rendering
 * them as a full query URL in toString. The constructor forces the given method and defaults the
 * result class to String.
 */
package com.syronix.common.request;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.syronix.export.HybridEnv;

import java.util.HashMap;
import java.util.Map;

public class UrlParamsInput extends InputBase{
    private java.util.Map<String,Object> params;
    public UrlParamsInput(String url,Map<String,Object> map, int method, Class aclass){
        this.__aClass = String.class;
        this.__method = 1;
        this.params = map;
        this.__url = url;
        this.__method = method;
        this.__forceMethod = true;
        if (null != aclass){
            this.__aClass = aclass;
        }
    }

    @Override
    public Map<String, Object> getParams() {
        // A missing map yields a new empty map on each call, so entries put into it are not kept.
        if (this.params != null) {
            return this.params;
        }
        return new HashMap<>();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(this.__url) || !UrlUtils.isAbsoluteUrl(this.__url)) {
            builder.append(HybridEnv.getHost());
        }
        // isFirst is set only when this method appended "?" itself, so the first parameter skips
        // "&"; for "/a?x=1" with {b:2} the result is host + "/a?x=1&b=2", and for "/a" it is host
        // + "/a?b=2".
        boolean isFirst = false;
        if (!UrlUtils.isEmptyUrl(this.__url)) {
            builder.append(this.__url);
            if (!this.__url.contains("?")) {
                isFirst = true;
                builder.append("?");
            }
        }
        if (!(this.params == null || this.params.isEmpty())) {
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append("&");
                }
                // Only values are URL-encoded; each value must be non-null since toString is
                // called on it.
                builder.append(entry.getKey()).append("=").append(UrlUtils.encode(entry.getValue().toString()));
            }
        }
        return builder.toString();
    }
}

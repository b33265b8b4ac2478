/*
 * Entry point that binds a context to a new client and hands back a register for setup. It also
 * reads items by key: getItem looks the key up in the shared report state, and typed reads decode
 * that item's value with Gson.
 */
package com.homework.abtest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.homework.abtest.model.ABItemBean;

public final class AbTestClient {
    public static final Builder builder = new Builder();

    private Context context;

    private final AbTestClient setContext(Context context) {
        this.context = context;
        return this;
    }

    public final Context getContext() {
        return this.context;
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * Each call builds a fresh client holding the context and wraps it in a new register. A
         * null context throws IllegalStateException instead.
         */
        public final AbTestRegister with(Context context) {
            if (context != null) {
                AbTestClient attachContext = new AbTestClient().setContext(context);
                AbLogger.instance.logError("AbTest init context: " + context);
                return AbTestRegister.factory.create(attachContext);
            }
            throw new IllegalStateException("Required value was null.".toString());
        }

        public final ABItemBean getItem(String key) {
            ABItemBean itemBean = ReportState.instance.getItemBean(key);
            AbLogger.instance.logError("AbTestRequest getABItemBean: " + key + "=" + itemBean);
            return itemBean;
        }

        /**
         * Returns null unless three things hold: the item exists, its type is "5", and its value
         * parses as JSON into cls. A syntax error is swallowed, so malformed values also read as
         * null.
         */
        public final <T> T getTypedValue(String key, Class<T> cls) {
            T t = null;
            ABItemBean bean = getItem(key);
            if (bean != null && "5".equals(bean.getType())) {
                try {
                    t = new Gson().fromJson(bean.getValue(), cls);
                } catch (JsonSyntaxException unused) {
                }
            }
            return t;
        }
    }

    public static final <T> T getValue(String key, Class<T> cls) {
        return builder.getTypedValue(key, cls);
    }
}

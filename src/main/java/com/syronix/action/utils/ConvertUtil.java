/*
 * Serializes a share bean to JSON with a fresh Gson on each call; a null bean gives null, not the
 * text "null".
 */
package com.syronix.action.utils;

import com.google.gson.Gson;
import com.syronix.action.core.CoreShareWebAction;

/**
 * Turns a page's share contents into the form a container intent carries (JSON text).
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    public static String convert(CoreShareWebAction.CommonShareBean bean) {
        return bean == null ? null : new Gson().toJson(bean);
    }
}

/*
 * Helpers that format a second count as minutes and seconds, and read query parameters from a Uri.
 * When the Uri is null or the key is missing, the caller's default is returned. The int and long
 * readers also return the default for an empty value or one with non-digit characters, so "-5"
 * yields the default.
 */
package com.dradenor.sportlab.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.utils.NumberParser;

import java.util.Arrays;

/**
 * 类描述: 跳绳模块中的常见工具方法放到这里
 */
public final class JumpCommonUtil {

    public static final JumpCommonUtil INSTANCE = new JumpCommonUtil();

    private JumpCommonUtil() {
    }


    /**
     * 数字转为相应地时间字符串  15 -> 0:15
     */
    public final String timeToString(int i) {
        // Minutes take two digits from 10 upward and one below that, and seconds always take two:
        // 15 gives 0:15, 125 gives 2:05 and 600 gives 10:00.
        String format = String.format((i / 60 >= 10 ? "%02d" : "%01d") + ":%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i / 60), Integer.valueOf(i % 60)}, 2));
        return format;
    }

    /**
     * 获取Uri的参数, 如果获取不到, 则使用默认值来初始化
     *
     * @param uri          请求的uri
     * @param defaultValue 默认值
     * @param key          参数名
     */
    public final String queryUri(Uri uri, String key, String defaultValue) {
        String value = null;
        if (uri != null) {
            value = uri.getQueryParameter(key);
        }
        // An empty value is returned as it is; only an absent key gives the default.
        return value == null ? defaultValue : value;
    }


    /**
     * 获取Uri的参数, 如果获取不到, 则使用默认值来初始化
     *
     * @param uri          请求的uri
     * @param defaultValue 默认值
     * @param key          参数名
     */
    public final int queryUriInt(Uri uri, String key, int defaultValue) {
        int i = defaultValue;
        if (uri == null) {
            return i;
        }
        String parameterValue = uri.getQueryParameter(key);
        // Only non-empty, digits-only text reaches the parser. A value too large for an int, such
        // as 99999999999, still passes this check and is left to parseIntSafe.
        if (!(parameterValue == null || parameterValue.length() == 0) && TextUtils.isDigitsOnly(parameterValue)) {
            return NumberParser.parseIntSafe(parameterValue);
        }
        return defaultValue;
    }

    /**
     * 获取Uri的参数, 如果获取不到, 则使用默认值来初始化
     *
     * @param uri          请求的uri
     * @param defaultValue 默认值
     * @param key          参数名
     */
    public final long queryUriLong(Uri uri, String key, long defaultValue) {
        long j;
        j = defaultValue;
        if (uri == null) {
            return j;
        }
        String parameterValue = uri.getQueryParameter(key);
        if (!(parameterValue == null || parameterValue.length() == 0) && TextUtils.isDigitsOnly(parameterValue)) {
            return NumberParser.parseLongSafe(parameterValue);
        }
        return defaultValue;
    }

}

/*
 * Parses the raw Alipay reply once, in the constructor, and keeps three strings, each "" when
 * missing; toString rebuilds the same format.
 */
package com.syronix.pay.support;

import android.text.TextUtils;

/**
 * An Alipay result string "resultStatus={9000};memo={...};result={...}" taken apart.
 */
public class AlipayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Parts are split at every ';', so a value that itself holds ';' is cut there.
        for (String part : rawResult.split(";")) {
            // "resultStatus" must be tested before "result", since it also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The value runs from after "key={" to the last '}' of the part: "memo={a}" gives "a", and
        // a part with no closing brace gives "".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

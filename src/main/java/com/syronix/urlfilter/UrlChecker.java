/*
 * Filters finished-request reports through regex rules and forwards the ones that pass to a single
 * callback. init compiles the rules and stores the callback once for the singleton. check then
 * applies the deny rules first and the allow rules second before calling back.
 */
package com.syronix.urlfilter;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.NetInitializer;
import com.syronix.perf.UrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UrlChecker {

    private List<Pattern> allowPatterns; // 白名单
    private List<Pattern> denyPatterns; // 黑名单
    private String placeholder = "";
    private volatile boolean initialized = false;
    private CheckCallback callback;

    private static class Holder {
        private static final UrlChecker INSTANCE = new UrlChecker();
    }

    public static UrlChecker getInstance() {
        return Holder.INSTANCE;
    }

    public void init(String[] allowRules, String[] denyRules, CheckCallback callback) {
        // Only the first call takes effect; later calls return here even if they pass other rules
        // or another callback.
        if(initialized) {
            return;
        }
        compilePatterns(allowRules, denyRules);
        this.callback = callback;
        NetInitializer.getInstance().addCallback(new NetInitializer.Callback() {
        });
        initialized = true;
    }

    /**
     * Tells the callback how a finished request went when its URL matches an allow rule (or no
     * allow rules are set) and no deny rule.
     */
    public void check(String url, boolean success, UrlInfo info) {
        // Deny wins over allow, and null allow rules let every URL that is not denied through. For
        // example, with allow "^shop/" and deny "login", "shop/login" and "cart/x" are dropped
        // while "shop/item" is reported.
        if (callback == null || url == null || matches(denyPatterns, url)
                || (allowPatterns != null && !matches(allowPatterns, url))) {
            return;
        }
        callback.onResult(success, info.put("url", url));
    }

    private static boolean matches(List<Pattern> patterns, String url) {
        if (patterns != null) {
            for (Pattern p : patterns) {
                // find() accepts a match anywhere in the URL, so a rule needs ^ or $ to anchor it.
                if (p.matcher(url).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void compilePatterns(String[] allowRules, String[] denyRules) {
        try {
            // If every allow rule is empty, the list stays empty but non-null, so check drops
            // every URL.
            if (allowRules != null && allowRules.length > 0) {
                allowPatterns = new ArrayList<>();
                for (String rule : allowRules) {
                    if (!TextUtils.isEmpty(rule)) {
                        allowPatterns.add(Pattern.compile(rule));
                    }
                }
            }

            if (denyRules != null && denyRules.length > 0) {
                denyPatterns = new ArrayList<>();
                for (String rule : denyRules) {
                    if (!TextUtils.isEmpty(rule)) {
                        denyPatterns.add(Pattern.compile(rule));
                    }
                }
            }
        } catch (Exception e) {
            HttpLog.logError(e);
        }
    }

}

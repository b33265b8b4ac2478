/*
 * Supplies the app's network policy to the BaseNetConfig request layer: base and per-service host
 * URLs, login and tip cookies, response decryption through Rc4Codec, and reactions to specific
 * error codes. It also syncs cookies into web views. A static table maps service aliases to hosts,
 * and a fixed list of domains decides which web hosts get cookies. The OkHttp client it builds
 * rewrites the User-Agent and adds a Dp-Ticket header on every request. Each instance caches the
 * cookie strings already written for the current host, so web cookies are rewritten only when
 * their value changes.
 */
package com.dradenor.sports.base;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.base.BaseNetConfig;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.CoopConfig;
import com.baidu.homework.common.net.core.NetRequest;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.async.PriorityRunnable;
import com.baidu.homework.common.async.ThreadUtils;
import com.baidu.homework.common.utils.CommonCookies;
import com.baidu.homework.common.utils.NumberParser;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.homework.http.NetClient;
import com.baidu.homework.http.OkHttpNetClient;
import com.dprotect.DProtect;
import com.syronix.baseutil.BaseUtils;
import com.syronix.common.web.WebCookieManager;
import com.syronix.urlfilter.CheckCallback;
import com.syronix.urlfilter.UrlChecker;
import com.syronix.perf.UrlInfo;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.LogUtils;
import com.dradenor.http.HttpClientProvider;
import com.dradenor.sports.utils.UserAgentUtils;
import com.dradenor.sports.utils.crypto.Rc4Codec;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class SportsNetConfig extends BaseNetConfig {

    /**
     * The single pattern matches every URL, so UrlChecker checks all requests.
     */
    public static final String[] includePatterns = {
            "^.*$"
    };

    public static final String[] excludePatterns = {
            ""
    };

    private final static Map<String, String> hostAliases;
    private final static List<String> cookieDomains;
    /**
     * Keys are cookie slots: 0 upward for the entries built in syncWebCookies, and 10 for the
     * ZYBUSS session cookie. Values are the exact strings last written for lastCookieHost.
     */
    private SparseArray<String> cookieCache = new SparseArray<>();
    private String lastCookieHost = "";

    static {
        hostAliases = new HashMap<>();
        hostAliases.put("adx", "syh2.acme.example");
        hostAliases.put("saas-msg", "msg.acmeone.example");
        hostAliases.put("saas-passport", "passport.acmeone.example");
        hostAliases.put("vip", "apivip.acme.example");
        hostAliases.put("pay", "sell.acmeone.example");
        hostAliases.put("zybupsgt", "gtactivity.acmeone.example");
        hostAliases.put("userinfra", "pluto.acmeone.example");
        hostAliases.put("antispam", "pluto.acmeone.example");
        hostAliases.put("resource", "resourceserver.acme.example");
        hostAliases.put("zybksfxx", "jiazhang.acmeone.example");
        hostAliases.put("autotrack", "autotrack.acmeone-cc.example");
        cookieDomains = new ArrayList<>();
        cookieDomains.add("acme.example");
        cookieDomains.add("acmeone.example");
        cookieDomains.add("acmeone-cc.example");
        cookieDomains.add("acmetwo.example");
        cookieDomains.add("acmetwo-cc.example");
        cookieDomains.add("acmethree.example");
        cookieDomains.add("acmeone-cn.example");
    }

    public SportsNetConfig() {
        // The UrlChecker singleton is initialised on every construction, and its callback logs
        // only failed results.
        UrlChecker.getInstance().init(includePatterns, excludePatterns, new CheckCallback() {
            public void onResult(boolean result, UrlInfo urlInfo) {
                logFailedRequest(result, urlInfo);
            }
        });
    }

    private static void logFailedRequest(boolean result, UrlInfo urlInfo) {
        String url = stripQuery(urlInfo.getValue("url"));
        if(!result){
            LogUtils.warn("HttpPerfDebug", "FailedRequest: %s, detail:%s", url, urlInfo);
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerConfig.getBaseUrl();
    }

    @Override
    public String getHostUrl(String hostId) {
        String baseUrl = getBaseUrl();
        Map<String, String> aliases = hostAliases;
        // Unknown ids return the base URL untouched. For a known id on a test base ending in one
        // of the two "-e." suffixes, the alias host's first label replaces "bfyd-". For example,
        // "saas-msg" maps to a host whose first label is "msg", so "bfyd-" becomes "msg-". Aliases
        // ending in the first domain suffix also switch "-e." to "-z.".
        if (aliases.containsKey(hostId)) {
            if (baseUrl.endsWith("-e.acmetwo.example") ||
                    baseUrl.endsWith("-e.acmetwo-cc.example")) {
                String mockHost = aliases.get(hostId);
                int labelIndex = mockHost.indexOf(".");
                if (labelIndex > 0) {
                    String first = mockHost.substring(0, labelIndex);
                    baseUrl = baseUrl.replace("bfyd-", first + "-");
                }

                if (mockHost.endsWith("acme.example")) {
                    baseUrl = baseUrl.replace("-e.", "-z.");
                }
            } else {
                // On other bases the production host literal is swapped whole for the alias host;
                // a base without that literal comes back unchanged.
                baseUrl = baseUrl.replace("bfyd.acmeone.example", aliases.get(hostId));
            }
        }
        return baseUrl;
    }

    @Override
    public void appendLoginCookie(InputBase input, ArrayList<String> cookie, StringBuilder parameter) {
        // UserInfo requests always carry the session token, other requests only under passport
        // login, and an empty token adds nothing. The cookie holds the raw token while the query
        // parameter is URL-encoded.
        if (input instanceof UserInfo.Input || LoginManager.getInstance().isPassportLogin()) {
            String token = ZybussSession.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                cookie.add("ZYBUSS=" + token);
                parameter.append("&" + "ZYBUSS=" + UrlUtils.encode(token));
            }
        }
    }

    @Override
    public <T> T decodeBody(T body) {
        // Any decryption failure returns the body as received instead of failing the request.
        try {
            return Rc4Codec.getInstance().decryptObject(body);
        } catch (Throwable th) {
            return body;
        }
    }

    @Override
    public String decodeResult(String result) {
        // There is no fallback here: whatever decryptString throws reaches the caller.
        return Rc4Codec.getInstance().decryptString(result);
    }

    @Override
    public void onRequestError(com.android.volley.Request request, ErrorCode error) {
        // On a pool thread, BaseUtils.setTime receives the request parameter "kakorrhaphiophobia"
        // parsed as a long, or the local elapsedRealtime when that parameter is absent.
        if (error == ErrorCode.OPERATION_FAILED_6) {
            ThreadUtils.executeOnPool(new PriorityRunnable() {
                @Override
                public void work() {
                    try {
                        long localTime = SystemClock.elapsedRealtime();
                        // Assumes the failed request is a NetRequest; a ClassCastException lands
                        // in the generic catch and is reported.
                        Map<String, Object> params = ((NetRequest<?>) request).getRequest().getParams();
                        long time = params.containsKey("kakorrhaphiophobia") ?
                                NumberParser.parseLongSafe(String.valueOf(params.get("kakorrhaphiophobia"))) : localTime;
                                BaseUtils.setTime(time);
                    } catch (NoClassDefFoundError e) {
                        ExceptionReporter.report(e);
                    } catch (NumberFormatException e) {
                        ExceptionReporter.report(e);
                    } catch (Exception e) {
                        ExceptionReporter.report(e);
                    }
                }
            });
        }else if(error == ErrorCode.USER_NOT_LOGGED_IN){
            // Both login errors pass the URL and error message to onLoginExpired with the same
            // flags.
            LoginManager.getInstance().onLoginExpired(request.getUrl(), error.getMessage(), true, true);
        }else if(error == ErrorCode.ACCOUNT_LOGGED_ELSEWHERE){
            LoginManager.getInstance().onLoginExpired(request.getUrl(), error.getMessage(), true, true);
        }
    }

    @Override
    public void onRequestCreated(InputBase i, NetRequest<?> request) {

    }

    @Override
    public void onRequestFinished(String key, int code, long reqBodySize, long respBodySize) {

    }

    @Override
    public void appendCookies(Type clazz, List<String> cookie) {
        // Unlike appendLoginCookie, the token here is URL-encoded inside the cookie value.
        if (clazz == UserInfo.class || LoginManager.getInstance().isPassportLogin()) {
            String token = ZybussSession.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                cookie.add("ZYBUSS=" + UrlUtils.encode(token));
            }
        }

        // Tip cookies follow the stored preferences: __tips__=2 only when KEY_TIPS2 is set, and
        // __tipsno__ only for a positive number.
        if (PreferenceHelper.getBoolean(CommonPreference.KEY_TIPS2)) {
            cookie.add("__tips__=2");
        }

        final int tipsno = PreferenceHelper.getInt(CommonPreference.KEY_TIPSNO);
        if (tipsno > 0) {
            cookie.add("__tipsno__=" + tipsno);
        }
    }

    /**
     * Returns the cookie attribute suffix for the first listed domain that the host equals or is a
     * subdomain of. The leading dot stops a host that only ends with the same letters from
     * matching. For example, "m." + domain gives ";path=/;domain=" + domain + ";". Null and
     * unmatched hosts give null.
     */
    private String domainSuffix(String host) {
        if (host == null) {
            return null;
        }

        for (String domain : cookieDomains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return ";path=/;domain=" + domain + ";";
            }
        }

        return null;
    }

    @Override
    public void syncWebCookies(String host) {
        String domain = domainSuffix(host);
        // Hosts outside the listed domains get no cookies at all.
        if (domain == null) return;

        // The cache only holds values for lastCookieHost, so a new host clears it and every cookie
        // is written again.
        if (TextUtils.isEmpty(lastCookieHost) || !lastCookieHost.equals(host)) {
            // 域名切换清空缓存
            cookieCache.clear();
            lastCookieHost = host;
        }

        try {
            String cookie = "";
            // Without passport login the session cookie is written with a past expiry, which
            // deletes it in the web view. Otherwise it carries the current token.
            if (!LoginManager.getInstance().isPassportLogin()) {
                cookie = "ZYBUSS=" +
                        ";expires=Thu, 01-Jan-1970 00:00:10 GMT";
            } else {
                cookie = "ZYBUSS=" +
                        ZybussSession.getInstance().getToken();
            }

            cookie += domain;

            String cached = getCookie(10);
            // Writing only when the string differs from the cached one skips repeated setCookie2
            // calls for the same host and value.
            if (cookie != null && !cookie.equals(cached)) {
                LogUtils.info("setCookie", "host: %s", host);
                WebCookieManager.getInstance().setCookie2(host, cookie);
                putCookie(10, cookie);
            }
        } catch (Throwable th) {
        }

        // Slots 0 to n-1 hold the common cookies, then the tips cookie, then the tipsno cookie,
        // each with the domain suffix appended.
        List<String> print = new ArrayList<>();
        print.addAll(Arrays.asList(CommonCookies.COOKIES));

        // cookie定制逻辑
        boolean customCoop = CoopConfig.isCustomCoop();
        boolean hasTips2 = PreferenceHelper.getBoolean(CommonPreference.KEY_TIPS2);

        String tips = "__tips__=" + (customCoop ? "1" : "1");
        // For a custom coop the cookie stays "__tips__=1". Otherwise KEY_TIPS2 set gives
        // "__tips__=2", and unset deletes the cookie through the past expiry.
        if (!customCoop && !hasTips2) {
            // 删除的规则 expires设置的时间是1970年内的
            tips += ";expires=Thu, 01-Jan-1970 00:00:10 GMT";
        } else if (!customCoop && hasTips2) {
            tips = "__tips__=2";
        }
        print.add(tips);

        // tipsno
        final int tipsno = PreferenceHelper.getInt(CommonPreference.KEY_TIPSNO);
        String tipsnocookie = "__tipsno__=" + tipsno;
        // For example, tipsno 3 writes "__tipsno__=3". A value of 0 or below writes the same name
        // with a past expiry, which removes any earlier value.
        if (tipsno <= 0) { // 删除的规则 expires设置的时间是1970年内的
            tipsnocookie = tipsnocookie + ";expires=Thu, 01-Jan-1970 00:00:10 GMT";
        }
        print.add(tipsnocookie);

        try {
            for (int i = 0; i < print.size(); i++) {
                String cookie = print.get(i) + domain;
                String cached = getCookie(i);
                if (cookie != null && !cookie.equals(cached)) {
                    LogUtils.info("setCookie", "host: %s, Cookie: %s", host, cookie);
                    WebCookieManager.getInstance().setCookie2(host, cookie);
                    putCookie(i, cookie);
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public NetClient createHttpClient() {
        // If building the customised client throws, the superclass client is used, without the
        // header interceptor.
        try {
            Interceptor interceptor = chain -> interceptWithHeaders(chain);
            OkHttpClient.Builder builder = HttpClientProvider.getInstance().newBuilder();
            builder.addInterceptor(interceptor);
            return new OkHttpNetClient(builder.build());
        } catch (Throwable th) {
            return super.createHttpClient();
        }
    }

    private static Response interceptWithHeaders(Interceptor.Chain chain) throws IOException {
        // A request whose User-Agent-Forbid-Replace header is "true", in any case, keeps its own
        // User-Agent; all others get the system User-Agent.
        boolean replaceUA = !"true".equalsIgnoreCase(chain.request().header("User-Agent-Forbid-Replace"));
        Request.Builder requestBuilder = chain.request().newBuilder();
        if (replaceUA) { // 替换UA
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", UserAgentUtils.getSystemUserAgent());
        }
        // The ticket header is added on every request, whether or not the User-Agent was replaced.
        String token = DProtect.getTicket();
        requestBuilder.addHeader("Dp-Ticket", token);
        return chain.proceed(requestBuilder.build());
    }

    @Override
    public String getListString(List<String> s) {
        return BaseUtils.listToString(s);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return ServerConfig.commonParams();

    }

    @Override
    public boolean isBaseEnabled() {
        return BaseUtils.isEnabled();
    }

    @Override
    public <T> T processBody(T obj, boolean stopOn634) {
        return obj;
    }

    /**
     * Cuts the URL at the earlier of '?' and '#', so "a/b?x=1#f" becomes "a/b". Null is returned
     * as is. If the cut would leave nothing, as for a URL starting with '?' or '#', the whole URL
     * is returned.
     */
    public static String stripQuery(String url) {
        if(url != null){
            String url2 = null;
            int indexOfQ = url.indexOf("?");
            int indexOfH = url.indexOf("#");
            if(indexOfQ >= 0 && indexOfH >= 0){
                int index = Math.min(indexOfQ, indexOfH);
                url2 = url.substring(0, index);
            }else if(indexOfQ >= 0){
                url2 = url.substring(0, indexOfQ);
            }else if(indexOfH >= 0){
                url2 = url.substring(0, indexOfH);
            }
            if(!TextUtils.isEmpty(url2)){
                return url2;
            }
        }
        return url;
    }

    private String getCookie(int type) {
        return cookieCache.get(type);
    }

    private void putCookie(int type, String newCookie) {
        cookieCache.put(type, newCookie);
    }
}

/*
 * Splits a WebKit-style User-Agent into the WebKit version and the space-separated tokens after
 * "(KHTML, like Gecko)", and looks those tokens up by name.
 */
package com.syronix.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验 User-Agent，并从中提取信息.
 */
public class UserAgentParser {

    private final String userAgent;

    private final String webKitVersion;

    private final String[] tokens;

    private UserAgentParser(String userAgent, String webKitVersion, String[] tokens) {
        this.userAgent = userAgent;
        this.webKitVersion = webKitVersion;
        this.tokens = tokens;
    }

    public static UserAgentParser parse(String userAgent) {
        Pattern userAgentPattern = Pattern
                .compile("Mozilla/(.*) (\\(.*\\)) AppleWebKit/(.*) \\(KHTML, like Gecko\\) (.*)");
        Matcher matcher = userAgentPattern.matcher(userAgent);
        String webKitVersion = null;
        String[] tokens = null;
        // When the agent doesn't match, webKitVersion and tokens stay null and getToken always
        // returns its fallback.
        if (matcher.matches()) {
            webKitVersion = matcher.group(3);
            String remainingString = matcher.group(4);
            if (remainingString != null) {
                tokens = remainingString.split(" ");
            }
        }
        return new UserAgentParser(userAgent, webKitVersion, tokens);
    }

    public String getToken(String tokenPrefix, String fallbackForMissingToken) {
        if (tokens != null) {
            String lowerPrefix = tokenPrefix.toLowerCase() + "/";
            for (String token : tokens) {
                // Matching ignores case and requires the name followed by '/'. The first match
                // wins, and its text after the slash is returned lower-cased. Example: tokens
                // "Chrome/1.2" and "Mobile" with getToken("chrome", "x") give "1.2".
                if (token.toLowerCase().startsWith(lowerPrefix)) {
                    return token.toLowerCase().substring(tokenPrefix.length() + 1);
                }
            }
        }
        return fallbackForMissingToken;
    }

}

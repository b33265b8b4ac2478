/*
 * Decides whether a page URL may call native actions: android.net.Uri parses the URL, the scheme
 * must be in the list, and the host must match a suffix when any suffixes are configured.
 */
package com.syronix.hybrid.safe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which page URLs may call native actions: by scheme, and by host suffix when any are given.
 */
public final class SafeUrlCheckerConfig {

    /**
     * The default allows four schemes and, with an empty suffix list, any host.
     */
    public static final SafeUrlCheckerConfig DEFAULT = new SafeUrlCheckerConfig(
            Arrays.asList("https", "http", "file", "zyb"), Collections.<String>emptyList());

    private final List<String> schemes;
    private final List<String> hostSuffixes;

    public SafeUrlCheckerConfig(List<String> schemes, List<String> hostSuffixes) {
        this.schemes = schemes;
        this.hostSuffixes = hostSuffixes;
    }

    public boolean isSafe(String url) {
        if (url == null) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        String scheme = uri.getScheme();
        // Only the parsed scheme is lowercased, so the list's scheme entries must be lowercase to
        // match.
        if (scheme == null || !schemes.contains(scheme.toLowerCase())) {
            return false;
        }
        if (hostSuffixes.isEmpty()) {
            return true;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        for (String suffix : hostSuffixes) {
            // A suffix matches the whole host or a dot-bounded tail: example.com passes
            // example.com and a.example.com but not myexample.com.
            if (host.equals(suffix) || host.endsWith(suffix.startsWith(".") ? suffix : "." + suffix)) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for an obfuscated class of the private Cronet bridge (app.okhttp3.cronet.d). Callers pass
// one string to b(); the stand-in keeps the non-empty values in a set, nothing else happens on this host.
package app.okhttp3.cronet;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d {

    private static final Set<String> values = Collections.synchronizedSet(new LinkedHashSet<String>());

    private d() {
    }

    public static void b(String value) {
        if (value != null && !value.isEmpty()) {
            values.add(value);
        }
    }

    public static Set<String> values() {
        return values;
    }
}

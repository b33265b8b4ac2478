/*
 * String-to-string store the host supplies through HybridContext.getCacheStore().
 */
package com.syronix.export;

/** The key/value store of the offline resource cache. */
public interface BreakCount {
    String get(String key);

    void put(String key, String value);
}

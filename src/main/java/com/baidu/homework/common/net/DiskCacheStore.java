/*
 * Implements Volley's Cache by forwarding every call to a DiskBasedCache held in an
 * AtomicReference, so the backing directory can be swapped with setCacheFile. The cache made in
 * the constructor stays unloaded until initialize() runs. The replacement cache is loaded before
 * it is published.
 */
package com.baidu.homework.common.net;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.Cache;

public class DiskCacheStore implements Cache {

    private AtomicReference<DiskBasedCache> cache;
    
    public DiskCacheStore(File cacheFile) {
        cache = new AtomicReference<DiskBasedCache>();
        cache.set(new DiskBasedCache(cacheFile));
    }
    
    public void setCacheFile(File cacheFile) {
        DiskBasedCache c = new DiskBasedCache(cacheFile);
        // Loading the index before set means no caller ever reaches an unloaded replacement cache.
        c.initialize();
        cache.set(c);
    }
    
    @Override
    public com.android.volley.Cache.Entry get(String key) {
        // The reference is read once per call, so during a swap each operation goes wholly to
        // either the old cache or the new one.
        return cache.get().get(key);
    }

    @Override
    public void put(String key, com.android.volley.Cache.Entry data) {
        cache.get().put(key, data);
    }
    
    @Override
    public void initialize() {
        cache.get().initialize();
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        cache.get().invalidate(key, fullExpire);
    }

    @Override
    public void remove(String key) {
        cache.get().remove(key);
    }

    @Override
    public void clear() {
        cache.get().clear();
    }

}

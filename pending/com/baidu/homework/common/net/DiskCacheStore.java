package com.baidu.homework.common.net;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.android.a.a.f;
import com.android.a.e;

public class DiskCacheStore implements e {

    private AtomicReference<f> cache;
    
    public DiskCacheStore(File cacheFile) {
        cache = new AtomicReference<f>();
        cache.set(new f(cacheFile));
    }
    
    public void setCacheFile(File cacheFile) {
        f c = new f(cacheFile);
        c.a();
        cache.set(c);
    }
    
    @Override
    public com.android.a.e.a_2 a(String key) {
        return cache.get().a(key);
    }

    @Override
    public void a(String key, com.android.a.e.a_2 data) {
        cache.get().a(key, data);
    }
    
    @Override
    public void a() {
        cache.get().a();
    }

}

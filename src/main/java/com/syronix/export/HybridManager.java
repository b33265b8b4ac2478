package com.syronix.export;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.Lazy;
import com.syronix.common.lifecycle.ApplicationObserver;
import com.syronix.hybrid.abtest.HybridABTestManager;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.hybrid.plugin.exception.PluginLoadException;
import com.syronix.hybrid.stat.NQEConnTypeProvider;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.router.RouterInitializer;

/**
 * Hybrid 模块管理单例
 */
public class HybridManager {

    /**
     * Built only when getConfig runs while no config is set, and then reused; every value is a
     * Builder default, so the WebView pool sizes are 0 and 0.
     */
    private final Lazy<HybridConfig> defaultConfig = new Lazy<>(new Lazy.Factory<HybridConfig>() {
        @Override
        public HybridConfig create() {
            return new HybridConfig.Builder().build();
        }
    });

    private HybridContext host;

    private HybridConfig config;

    private HybridManager() {
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which creates exactly one instance
     * without explicit locking.
     */
    private static class Holder {
        private static final HybridManager INSTANCE = new HybridManager();
    }


    public static HybridManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化 Hybrid 模块
     */
    public void init(HybridContext host) {
        this.host = host;
        enableFeatures();

        NQEConnTypeProvider.INSTANCE.init();//网络状态监听

        RouterInitializer.init();
        // getConfig is read here, so a config must be assigned before init runs; calling init
        // directly uses the default config.
        WebViewPoolUtil.getInstance().initWebViewPool(getConfig().getWebViewPoolMin(), getConfig().getWebViewPoolMax());
        LifecycleOwner ctx = ProcessLifecycleOwner.get();
        Lifecycle lifecycle = ctx.getLifecycle();
        lifecycle.addObserver(new ApplicationObserver());
        try {
            HybridPluginManager.getInstance().init(AppContextHolder.getContext());
        } catch (PluginLoadException e) {
            // Debug builds stop by rethrowing a plugin load failure; other builds print the stack
            // trace and go on.
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException("doc: https://docs.example/documents/hybrid-docs/#/hybrid-Android/hybridPluginAction", e);
            }
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public void initWithConfig(HybridConfig config, HybridContext host) {
        // Must come before init, which reads the config for the WebView pool sizes.
        this.config = config;
        init(host);
    }


    /**
     * 启用 Brotli & Tar 本地缓存
     */
    private void enableFeatures() {
        /**启用Brotli*/
        HybridABTestManager.enableBrotli();
        /**启用Tar本地缓存*/
        HybridABTestManager.enableReadFromTar();
    }

    /**
     * 获取宿主服务
     *
     * @return HybridContext 实例
     */
    public HybridContext getHost() {
        // The JumpState fallback is made on the first call without a host and kept; a later init
        // replaces it.
        if (host == null) {
            host = new JumpState();
        }
        return host;
    }

    /**
     * 获取 Hybrid 配置
     *
     * @return HybridConfig 实例
     */
    public HybridConfig getConfig() {
        if (config != null) {
            return config;
        }
        return defaultConfig.get();
    }
}

/*
 * Lists the core service getters a host provides: page loading, navigation, networking, security,
 * images, tasks, resources, tracking, the bridge and the offline cache store. HybridContext
 * extends it, and HybridConfig reaches getBridge through HybridManager's host.
 */
package com.syronix.export;

/**
 * Hybrid 服务接口，提供 Hybrid 核心能力
 */
public interface HybridServices {

    /**
     * 获取页面加载器
     */
    PageLoader getPageLoader();

    public Navigator getNavigator();

    /**
     * 获取网络配置
     */
    NetworkConfig getNetworkConfig();

    /**
     * 获取安全策略
     */
    SecurityPolicy getSecurityPolicy();

    /**
     * 获取图片加载器
     */
    ImageLoader getImageLoader();

    /**
     * 获取任务执行器
     */
    TaskRunner getTaskRunner();

    /**
     * 获取资源管理器
     */
    ResourceManager getResourceManager();

    /**
     * 获取监控上报
     */
    Tracker getTracker();

    /**
     * 获取Hybrid统一Bridge
     */
    HybridBridge getBridge();

    /**
     * 获取离线资源缓存存储
     */
    BreakCount getCacheStore();
}

/*
 * Holds one shared set of thread pool settings, created lazily by getInstance; poolSize comes from
 * ExecutorSizes and thread names start with TaskExecN.
 */
package com.syronix.executor;

public class ExecutorConfig {
    int poolSize = ExecutorSizes.maxThreads;// 最大线程数，根据CPU核心数计算
    long keepAliveSeconds = 60;// 存活时间
    boolean allowCoreTimeout = false;// 闲置是否销毁
    String threadNamePrefix = "TaskExecN";

    private static volatile ExecutorConfig instance;

    static ExecutorConfig getInstance() {
        if (instance == null) {
            instance = new ExecutorConfig();
        }
        return instance;
    }

    private ExecutorConfig() {
    }

}

/*
 * Supplies the CommonLog named DispatcherLog as a Kotlin no-argument function, so DispatcherLogger
 * can create it lazily on first use.
 */
package com.homework.log;

import kotlin.jvm.internal.Lambda;

import com.baidu.homework.common.log.CommonLog;

/**
 * 延迟创建 DispatcherLog 日志实例
 */
final class DispatcherLogFactory extends Lambda implements kotlin.jvm.functions.Function0 {

    public static final DispatcherLogFactory instance = new DispatcherLogFactory();

    public final CommonLog create() {
        return CommonLog.getLog("DispatcherLog");
    }

    DispatcherLogFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }
}

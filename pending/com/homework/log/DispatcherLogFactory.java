package com.homework.log;

import a.f.b.o;

import com.baidu.homework.common.log.CommonLog;

/**
 * 延迟创建 DispatcherLog 日志实例
 */
final class DispatcherLogFactory extends o implements a.f.a.a_2 {

    public static final DispatcherLogFactory instance = new DispatcherLogFactory();

    public final CommonLog create() {
        // Each call asks CommonLog for the log named "DispatcherLog".
        CommonLog commonLog = CommonLog.getLog("DispatcherLog");
        return commonLog;
    }

    DispatcherLogFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // invoke delegates to create, returning a CommonLog typed as Object.
        return create();
    }
}

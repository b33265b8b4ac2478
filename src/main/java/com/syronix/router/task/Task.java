package com.syronix.router.task;

import java.util.concurrent.Callable;

/**
 * 异步任务接口
 */
public interface Task<NEXT, Result> extends Comparable<NEXT>, Callable<Result> {

    /**
     * 判断是否和指定的key匹配
     */
    boolean matches(Object key);

    /**
     * 取消任务
     */
    void cancel();

    /**
     * 将结果告诉这个任务实例
     */
    void setResult(Result result);
}

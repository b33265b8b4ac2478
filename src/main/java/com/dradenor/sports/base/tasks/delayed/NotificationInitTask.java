/*
 * Registers one subscription statistic entry, keyed "zyb_subscribe" with a notification label,
 * when the task runs; any exception from registration is discarded.
 */
package com.dradenor.sports.base.tasks.delayed;

import com.baidu.homework.common.utils.SubscribeStatUtil;
import com.homework.task.PriorityTask;

/**
 * 初始化，延迟3秒
 */
public final class NotificationInitTask extends PriorityTask {
    public NotificationInitTask() {
        super(3000, "NotificationInitTask");
    }

    @Override
    public void execute() {
        try {
            SubscribeStatUtil.register("zyb_subscribe", "消息通知");
        } catch (Exception unused) {
        }
    }
}

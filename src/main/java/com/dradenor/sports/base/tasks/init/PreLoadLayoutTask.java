/*
 * Inflates the index activity and home fragment layouts ahead of use through ViewPreloader, unless
 * the device is both low-end and on API level 25.
 */
package com.dradenor.sports.base.tasks.init;

import android.os.Build;

import com.baidu.homework.common.utils.DeviceUtil;
import com.homework.startup.task.AppRuntime;
import com.homework.task.BaseTask;
import com.dradenor.bfsports.R;
import com.dradenor.sports.base.ViewPreloader;

/**
 * 预加载布局
 */
public final class PreLoadLayoutTask extends BaseTask {
    public PreLoadLayoutTask() {
        super("PreLoadLayoutTask");
    }

    @Override
    public void execute() {
        if (!isOldDevice()) {
            ViewPreloader.preload(AppRuntime.INSTANCE.getContext(), false, R.layout.activity_index);
            ViewPreloader.preload(AppRuntime.INSTANCE.getContext(), false, R.layout.fragment_home_v2);
        }
    }

    /**
     * Both conditions must hold, so a low-end device on API 26 still preloads.
     */
    private final boolean isOldDevice() {
        return DeviceUtil.isLowEndDevice() && Build.VERSION.SDK_INT == 25;
    }
}

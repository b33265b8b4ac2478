/*
 * Tracks two version codes in startup preferences. "launch_vc" is written once while it reads 0,
 * and "last_vc" is rewritten whenever it differs from the running code.
 */
package com.dradenor.sports.base.tasks.init;

import com.homework.task.BaseTask;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.StartUpPrefs;

/**
 * 版本升级，
 */
public final class VersionCompareTask extends BaseTask {
    public VersionCompareTask() {
        super("VersionCompareTask");
    }

    @Override
    public void execute() {
        compareVersions();
    }

    private final void compareVersions() {
        if (StartUpPrefs.getInstance().getInt("launch_vc", 0) == 0) {
            StartUpPrefs.getInstance().putInt("launch_vc", AppCore.getVersionCode());
        }
        // For example, a first run at 100 followed by an upgrade to 105 leaves launch_vc at 100
        // and sets last_vc to 105.
        if (StartUpPrefs.getInstance().getInt("last_vc", 0) != AppCore.getVersionCode()) {
            StartUpPrefs.getInstance().putInt("last_vc", AppCore.getVersionCode());
        }
    }
}

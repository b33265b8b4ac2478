/*
 * Starts the shared UbaUploader instance when this priority task executes; the constructor passes
 * 3000 and the task name to PriorityTask.
 */
package com.dradenor.sports.base.tasks.delayed;

import com.homework.lib_uba.core.upload.manager.UbaUploader;
import com.homework.task.PriorityTask;

/**
 * ubauploader - start
 */
public final class UBAUploadStartDelayTask extends PriorityTask {
    public UBAUploadStartDelayTask() {
        super(3000, "UBAUploadStartDelayTask");
    }

    @Override
    public void execute() {
        UbaUploader.getInstance().start();
    }
}

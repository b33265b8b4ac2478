/*
 * Receives one sync result: the merged config plus the changed records, or null for both when the
 * sync failed.
 */
package com.syronix.zpm.core.callback;

import com.syronix.zpm.bean.Record;
import com.syronix.zpm.bean.ZPMBean;

import java.util.List;

/**
 * Result of one module list sync: the merged config and the records of the modules that changed,
 * or two nulls when the sync failed.
 */
public interface ModuleUpdateCallback {
    void update(ZPMBean bean, List<Record> changed);
}

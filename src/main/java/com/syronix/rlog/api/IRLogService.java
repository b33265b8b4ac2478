/*
 * Extends ARouter's IProvider so the router can supply it; callers only report events.
 */
package com.syronix.rlog.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syronix.rlog.logger.BaseEvent;

/**
 * Realtime-log service found through the router.
 */
public interface IRLogService extends IProvider {

    void report(BaseEvent event);
}

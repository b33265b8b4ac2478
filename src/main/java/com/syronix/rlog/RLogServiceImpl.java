/*
 * Forwards each reported event to RLogcat.report, which skips null events and events without a
 * name; init needs no set-up.
 */
package com.syronix.rlog;

import android.content.Context;

import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.BaseEvent;
import com.syronix.rlog.logger.RLogcat;

/**
 * The router's IRLogService: reports through RLogcat.
 */
public class RLogServiceImpl implements IRLogService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void report(BaseEvent event) {
        RLogcat.report(event);
    }
}

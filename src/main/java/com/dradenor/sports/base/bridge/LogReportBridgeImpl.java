/*
 * Accepts log-report calls from the bridge but only writes one fixed info line through
 * SportLogger; the log type, subtype and params are all dropped.
 */
package com.dradenor.sports.base.bridge;

import com.syronix.export.ILogReportExport;
import com.dradenor.jump.utils.SportLogger;

/**
 * 日志上报 Bridge 接口实现类
 */
public class LogReportBridgeImpl implements ILogReportExport {

    private SportLogger logger = new SportLogger("LogReportImpl");

    @Override
    public void onLogReport(String logType, String subType, String... params) {
        // 仅记录调用，不做上报
        logger.logInfo("onLogReport");
    }
}

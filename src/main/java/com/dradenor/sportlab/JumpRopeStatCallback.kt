/*
 * Acts as a StatReporter listener, forwarding stat events to NlogUtils and crashes to
 * ExceptionReporter.
 */
package com.dradenor.sportlab

import com.syronix.crash.StatReporter
import com.syronix.hybrid.util.NlogUtils
import com.dradenor.base.ExceptionReporter

class JumpRopeStatCallback : StatReporter.ReportListener {

    override fun onNlogStatEvent(eventId: String?, params: Array<out String>?) {
        // A null eventId drops the event. Null or empty params use the single-argument call;
        // otherwise params are spread.
        eventId?.let {
            if (params.isNullOrEmpty()) {
                NlogUtils.statNlog(it)
            } else {
                NlogUtils.statNlog(it, *params)
            }
        }
    }

    override fun reportCrash(throwable: Throwable?) {
        ExceptionReporter.report(throwable)
    }

}

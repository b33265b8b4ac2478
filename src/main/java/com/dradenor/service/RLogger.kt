/*
 * Reports app error events to an IRLogService that is resolved lazily, once, through RouterUtils.
 * logEvent builds an AppErrorEvent from the name and code, fills in the optional reason, ext and
 * content fields, and sends it. When no service was found, no event is built at all.
 */
package com.dradenor.service

import com.syronix.rlog.api.IRLogService
import com.syronix.rlog.logger.AppErrorEvent
import com.dradenor.router.RouterUtils

object RLogger {
    /**
     * A failed lookup is cached as null and never retried for the life of the process.
     */
    private val serviceLazy = lazy { findService() }

    private fun findService(): IRLogService? {
        return try {
            val service = RouterUtils.getService(IRLogService::class.java)
            service
        } catch (ignored: Throwable) {
            null
        }
    }

    private fun getLazyService(): IRLogService? {
        return serviceLazy.value
    }

    @JvmStatic
    fun logEvent(
        eventName: String,
        errorCode: Int,
        errorReason: String?,
        ext1: String?,
        ext2: String?,
        content: String?
    ) {
        val service = getLazyService()
        if (service != null) {
            val event = AppErrorEvent(eventName, errorCode)
            event.setErrorReason(errorReason)
            event.setExt1(ext1)
            event.setExt2(ext2)
            event.setContent(content)
            service.report(event)
        }
    }
}

/*
 * Forwards log calls to an INlogService that is looked up through RouterUtils on the first call.
 * If the lookup throws or yields null, every later log call is silently dropped.
 */
package com.dradenor.service

import com.syronix.nlog.api.INlogService
import com.dradenor.router.RouterUtils

class NLogger {

    companion object NLogCompanion {
        /**
         * The default lazy is synchronized, so the lookup runs once across threads, and a null
         * result is cached as well.
         */
        private val logServiceLazy = lazy { findService() }

        private fun findService(): INlogService? {
            return try {
                val service = RouterUtils.getService(INlogService::class.java)
                service
            } catch (ignored: Throwable) {
                null
            }
        }

        private fun getLazyService(): INlogService? {
            return logServiceLazy.value
        }

        @JvmStatic
        fun log(projectName: String?, publicFlag: Int, vararg params: String) {
            getLazyService()?.log(projectName, publicFlag, *params)
        }
    }
}

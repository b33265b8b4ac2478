package com.dradenor.core.log

import java.util.concurrent.ConcurrentHashMap

/** Parameters sent with every logged event (device id, ...), kept for the event loggers. */
object EventLogger {

    private val commonParams = ConcurrentHashMap<String, String>()

    fun putCommonParam(key: String, value: String?) {
        if (value == null) commonParams.remove(key) else commonParams[key] = value
    }

    fun getCommonParam(key: String): String? = commonParams[key]

    /** A copy of the current common parameters. */
    fun getCommonParams(): Map<String, String> = HashMap(commonParams)
}

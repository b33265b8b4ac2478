package com.dradenor.stat.event

/**
 * Event facade of the screens; events go to the stats engine. Key/value pairs come as varargs
 * or as one array.
 */
object EventLogger {

    @JvmStatic
    fun logEvent(eventId: String, vararg keyValues: String) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, *keyValues)
    }

    @JvmStatic
    @JvmName("logEventArray")
    fun logEvent(eventId: String, keyValues: Array<String>) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, *keyValues)
    }
}

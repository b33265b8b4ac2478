package com.dradenor.jump.utils

import com.baidu.homework.common.utils.NumberParser
import com.dradenor.stat.core.EventLogger

fun String.reportEvent(vararg args: String) {
    // Args are key/value pairs, and an odd count throws here, outside the try, so the caller sees
    // it.
    if (args.size % 2 > 0) {
        throw RuntimeException("args len ${args.size} is not even number")
    }
    if (args.isEmpty()) {
        EventLogger.INSTANCE.onEvent(this)
    } else {
        // Logging failures are swallowed.
        try {
            EventLogger.INSTANCE.onEvent(this,
                *args.mapIndexed { index, it ->
                    // 紧跟在 "type" 键之后的值需要转换
                    if (index >= 1 && "type" == args[index - 1]) {
                        mapReportType(NumberParser.parseIntOrDefault(it, 1)).toString()
                    } else {
                        it
                    }
                }
                    .toTypedArray())
        } catch (_: Throwable) {
        }

    }
}

/** Maps a type code back to the sport type that reports carry. */
private fun mapReportType(type: Int): Int = SportTypeUtils.resolveType(type)

/** Object form of [reportEvent], for callers that name the reporter. */
object EventReporter {
    @JvmStatic
    fun reportEvent(event: String, vararg args: String) = event.reportEvent(*args)

    @JvmStatic
    fun report(event: String, vararg args: String) = event.reportEvent(*args)
}

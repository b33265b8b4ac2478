/*
 * Startup task that replays crashes saved in the app's tag-named .crash file under filesDir. Each
 * non-empty line is parsed as a JSON AppErrorEvent, tagged by its age and sent through
 * RLogcat.report, and then the file is deleted.
 */
package com.dradenor.sports.base.crash

import android.text.TextUtils
import com.baidu.homework.common.utils.AppInfoUtils
import com.homework.startup.task.PreStatus
import com.syronix.rlog.logger.AppErrorEvent
import com.syronix.rlog.logger.RLogcat
import com.syronix.rlog.utils.RLogFileUtils
import com.dradenor.json.JsonParser
import com.dradenor.sports.base.AppCore
import java.io.File

/**
 * 如果存在 .crash 文件，逐行解析为 AppErrorEvent 并上报，之后删除该文件。
 */
class CrashReportTask :
    PreStatus("ReportRLogAppCrashTask") {
    override fun execute() {
        uploadCrashLogs()
    }

    private fun uploadCrashLogs() {
        // 崩溃日志文件
        val crashFile =
            File(
                AppCore.getApplication().filesDir,
                AppInfoUtils.getAppTag(AppCore.getApplication()) + ".crash"
            )
        val log = RLogFileUtils.readFile(crashFile.absolutePath)
        if (!TextUtils.isEmpty(log)) {
            val items = log.split("\n")
            for (item in items) {
                if (!TextUtils.isEmpty(item)) {
                    var ev: AppErrorEvent? = null
                    try {
                        ev = JsonParser.fromJson(
                            item,
                            AppErrorEvent::class.java
                        )
                    } catch (e: Exception) {
                        // A malformed line only prints its stack trace and is skipped, so one bad
                        // record does not stop the others from being reported.
                        e.printStackTrace()
                    }
                    if (ev != null) {
                        val maxDelayTime = 30 * 60 * 1000 //30 *60 *1000
                        // ev.time is compared with currentTimeMillis, so it is read as epoch
                        // milliseconds. For example, an event 10 minutes old is sent immediately
                        // with the -ontime suffix, while one 45 minutes old gets -overtime and is
                        // sent normally.
                        if (System.currentTimeMillis() - ev.time < maxDelayTime) {
                            ev.sendImmediately(true)
                            ev.ext2 =
                                AppInfoUtils.getAppTag(AppCore.getApplication()) + "-ontime"
                        } else {
                            ev.ext2 =
                                AppInfoUtils.getAppTag(AppCore.getApplication()) + "-overtime"
                        }
                        RLogcat.report(ev)
                    }
                }
            }
        }
        // The file is deleted whatever the parsing produced, so each stored record is offered to
        // this task only once.
        if (crashFile.exists()) {
            RLogFileUtils.deleteFile(crashFile.absolutePath)
        }
    }

}

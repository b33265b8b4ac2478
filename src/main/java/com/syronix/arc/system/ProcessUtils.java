/*
 * Returns true when the current application process name contains ":live".
 */
package com.syronix.arc.system;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.AppInfoUtils;

public class ProcessUtils {
    public static boolean isLiveProcess() {
        return AppInfoUtils.getProcessName(AppContextHolder.getApplication()).contains(":live");
    }
}

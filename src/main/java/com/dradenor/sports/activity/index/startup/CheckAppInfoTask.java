/*
 * Startup task that sends an entry stat event and a notification-state event carrying the user's
 * sex type and the notification flag. It then turns the HTTPS preference back on when the stored
 * force-HTTP day is not today, and shows a network-error dialog when no network is available.
 */
package com.dradenor.sports.activity.index.startup;

import com.baidu.homework.common.utils.NetworkUtils2;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.homework.task.PriorityTask;
import com.syronix.design.dialog.DesignDialog;
import com.dradenor.bfsports.R;
import com.dradenor.lib.LibPreference;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.common.notification.NotificationFlags;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UserInfoManager;

import java.util.Calendar;

/** 首页启动时的基础检查/统计任务：记录入口、按日期重新打开 HTTPS、无网络时提示。 */
public final class CheckAppInfoTask extends PriorityTask {

    public CheckAppInfoTask() {
        super(100, "checkAppInfo");
    }

    @Override
    public void execute() {
        StatUtilsKt.sendStatArgs("INDEX_ENTRY");
        StatUtilsKt.sendStatArgs("IS_NOTIFICATION_PERMISSION_ON",
                "sex", String.valueOf(UserInfoManager.INSTANCE.getUserInfoOrDefault().sex.getSexType()),
                "flagON", String.valueOf(NotificationFlags.INSTANCE.isFlagOn()));
        // Only the day of the year is compared: a stored 45 and a current 46 set HTTPS to true,
        // while the same day number in a later year leaves the preference unchanged.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != PreferenceHelper.getInt(LibPreference.FORCE_HTTP_DAY)) {
            PreferenceHelper.putBoolean(LibPreference.HTTPS, true);
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DesignDialog.show((CharSequence) AppCore.getApplication().getString(R.string.net_work_error_init));
        }
    }
}

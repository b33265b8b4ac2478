/*
 * Brings a test to the index screen the way a user reaches it. pastConsent launches the real
 * launcher, agrees to consent only when no agreement is stored yet, then checks that the agreement
 * was stored. open then starts IndexActivity on a chosen tab and lets pending work run. Call
 * pastConsent before open, because open does not get past the consent step by itself.
 */
package com.dradenor.sports.activity.index;

import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.activity.init.InitActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The index screen as the tests of its tabs reach it: past the consent dialog, then a tab. */
public final class IndexTabs {

    private IndexTabs() {
    }

    /**
     * Starts the app from its launch intent and agrees to the consent dialog as a user does. The
     * app keeps the agreement for the whole process, so after the first test the dialog no longer
     * asks and the start goes on behind it.
     */
    public static void pastConsent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This is read before the launch because on a later pass the stored "1" means no dialog
        // asks, and there would be nothing to tap.
        boolean agreed = "1".equals(PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT));
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        if (!agreed) AppStart.agreeConsent(init);
        // This is checked after either path, so a consent that failed to store shows up here
        // rather than later as a missing tab.
        if (!"1".equals(PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT))) {
            throw new AssertionError("consent not recorded");
        }
    }

    /** The index screen on {@code tab}, started as the app starts it. */
    public static ActivityController<IndexActivity> open(int tab) {
        Application app = RuntimeEnvironment.getApplication();
        // What the start screens opened before is not what the tab opens.
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        // setup runs the whole create, start, resume and visible cycle, and idle then lets the
        // tab's posted work land before the caller reads its views.
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createClearTopIntent(app, tab)).setup();
        AppStart.idle();
        return c;
    }
}

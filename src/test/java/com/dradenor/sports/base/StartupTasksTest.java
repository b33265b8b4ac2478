/*
 * Checks that the startup work runs only after consent. The test sets up a fresh install, launches
 * the init screen and checks that no router map is cached. It then agrees and waits for each
 * task's trace: the database, the preference hook flag, the cached router map, the stored webview
 * cache version matching the app's version code, and a registered permission service.
 */
package com.dradenor.sports.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.bfsports.AppStart;
import com.dradenor.router.RouterUtils;
import com.dradenor.sports.activity.init.ConsentTest;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.base.crash.SharePrefAnrHookTask;
import com.dradenor.sports.db.SportsDatabase;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Application start: after consent, initModules runs the router and the startup tasks. */
@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /**
     * Restores the fresh-install state after the test, so that later tests in the same JVM are not
     * left past consent.
     */
    @After
    public void leaveFresh() {
        ConsentTest.freshInstall();
    }

    @Test
    public void consentRunsStartupTasksAndRouter() {
        ConsentTest.freshInstall();
        Context app = RuntimeEnvironment.getApplication();
        InitActivity init = ConsentTest.launch(null);
        // Before consent the router map is not cached, which is what shows the later cache came
        // from the consent step.
        assertFalse(app.getSharedPreferences("SP_AROUTER_CACHE", 0).contains("ROUTER_MAP"));
        AppStart.agreeConsent(init);
        AppStart.await(() -> SportsDatabase.get());
        AppStart.await(() -> SharePrefAnrHookTask.hooked);
        AppStart.await(() -> app.getSharedPreferences("SP_AROUTER_CACHE", 0).getAll().containsKey("ROUTER_MAP"));
        // The default of -1 keeps the wait polling until the startup task has written the version.
        AppStart.await(() -> StartUpPrefs.getInstance().getInt("webview_cache_version", -1) == AppCore.getVersionCode());
        assertNotNull(RouterUtils.getService(IPermissionCheckService.class));
    }
}

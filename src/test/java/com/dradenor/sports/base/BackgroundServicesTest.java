/*
 * Starts the app from its launcher intent, passes the consent screens, and then waits for each
 * background service to leave a visible trace. Statistics events and AB-test fetches reach the
 * stub server, an experiment value is read back through the client, and an OAID arrives through
 * the provider's callback. A device id appears, and a logged line is uploaded. startApp is public
 * and static so that other tests can reach the same started state.
 */
package com.dradenor.sports.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dradenor.bfsports.AppStart;
import com.dradenor.oaid.OaidInfo;
import com.dradenor.oaid.OaidManager;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.utils.DeviceIdManager;
import com.homework.abtest.AbTestClient;
import com.syronix.arc.log.ArcLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /** The app started and the user agreed: the services started behind the consent. */
    public static InitActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent makes InitActivity start as it would from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        // the first start of this JVM asks for consent; the app keeps the answer for the later starts
        if (AppStart.tap(init, "同意")) {
            AppStart.tap(init, "已满14岁");
        }
        return init;
    }

    @Test
    public void servicesRunFromTheStart() {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        // stats: events recorded at start reach the report URL
        AppStart.await(() -> !server.services.statEvents().isEmpty());
        // AB test: the experiments fetched from the server are read through the client
        AppStart.await(() -> !server.services.abFetches().isEmpty());
        // Polls until the client returns a non-null value for pointSwitch, so the check does not
        // depend on when the fetch finishes.
        Map<?, ?> point = AppStart.await(() -> AbTestClient.getValue("pointSwitch", Map.class));
        assertEquals("1", String.valueOf(point.get("type")));
        // OAID through the router's provider
        AtomicReference<OaidInfo> oaid = new AtomicReference<>();
        // The OAID is answered through a callback; the AtomicReference holds it across threads,
        // and the wait polls until it is set.
        OaidManager.getProvider().obtainOaid(app, oaid::set);
        OaidInfo info = AppStart.await(oaid::get);
        assertFalse(info.getOaid() == null || info.getOaid().isEmpty());
        // device id
        assertNotNull(AppStart.await(() -> DeviceIdManager.INSTANCE.getDeviceId()));
        // Arc: a line logged to the room channel is uploaded when an activity stops
        AppStart.await(() -> {
            ArcLog.writeLog("room", 2, "test", "a line", "", "", "");
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            return server.services.logUploads().isEmpty() ? null : true;
        });
        assertEquals("log", server.services.logUploads().get(0).type);
    }
}

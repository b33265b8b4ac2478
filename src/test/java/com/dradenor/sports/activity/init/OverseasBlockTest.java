/*
 * Checks that when the stub server marks an address as blocked, the launcher stops at the
 * forbidden dialog. Before each test, newProcess clears the answer OverseasUtils has cached and
 * the server blocks 127.0.0.1. After each test, both steps are undone and the stored start state
 * is reset. The test expects the dialog activity as the only start, the launcher still open, and
 * non-empty content in the dialog when it is built from that intent.
 */
package com.dradenor.sports.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dradenor.bfsports.R;
import org.robolectric.Robolectric;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.utils.OverseasUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Overseas block: a blocked address gets the forbidden dialog and the launcher goes no further. */
@RunWith(RobolectricTestRunner.class)
public class OverseasBlockTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /** A new process: OverseasUtils keeps its answer for the life of the process. */
    private static void newProcess() throws Exception {
        // Reflection writes false into these fields; setBoolean with a null target works only on
        // static fields, and a renamed field fails here with NoSuchFieldException.
        for (String name : new String[] {"forbidden", "checked", "requesting"}) {
            Field f = OverseasUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
    }

    @Before
    public void block() throws Exception {
        newProcess();
        // The address is blocked after the reset, so the first check in the test already meets the
        // block.
        server.services.setBlocked("127.0.0.1", true);
    }

    @After
    public void unblock() throws Exception {
        server.services.setBlocked("127.0.0.1", false);
        // The reset runs again after unblocking, so no later test in the process reuses the
        // forbidden answer.
        newProcess();
        ConsentTest.freshInstall();
    }

    @Test
    public void blockedAddressShowsForbiddenDialogAndStops() {
        ConsentTest.agreedBefore();
        InitActivity init = ConsentTest.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent shown = ConsentTest.nextStarted();
        assertEquals(OverseasForbiddenDialogActivity.class.getName(), shown.getComponent().getClassName());
        // One more second of running shows that nothing else is started and that the launcher
        // stays open behind the dialog.
        ConsentTest.runFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(init.isFinishing());
        // The dialog is built from the exact intent the launcher sent, so its content is checked
        // the way the launcher opens it.
        OverseasForbiddenDialogActivity dialog = Robolectric.buildActivity(OverseasForbiddenDialogActivity.class, shown).setup().get();
        assertFalse(((TextView) dialog.findViewById(R.id.overseas_content)).getText().toString().isEmpty());
    }
}

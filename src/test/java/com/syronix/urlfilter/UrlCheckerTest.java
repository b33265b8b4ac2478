/*
 * Checks under Robolectric that the app's request logging writes a "FailedRequest" message under
 * the HttpPerfDebug tag for the SportsMedalUse request, and none for the SportsIndexList request.
 * Both requests go through NetCallbacks. A flag set by either callback lets each request be
 * awaited in turn, so the log is read only after both have ended.
 */
package com.syronix.urlfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.common.net.model.v1.SportsMedalUse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** The app's request watch (SportsNetConfig's allow/deny rules in UrlChecker) logs the requests that fail. */
@RunWith(RobolectricTestRunner.class)
public class UrlCheckerTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so the requests below are sent only after it;
        // unlike ZpmManagerTest, its return value is not kept here.
        AppStart.server();
    }

    private static void request(InputBase input) {
        // An AtomicBoolean gives the anonymous listeners a final holder they can set, and it stays
        // visible to the waiting code if a callback runs on another thread.
        AtomicBoolean done = new AtomicBoolean();
        NetCallbacks.request(RuntimeEnvironment.getApplication(), input, new NetCallbacks.ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                done.set(true);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                done.set(true);
            }
        });
        // Either callback sets the flag, so the condition turns true once the request ends,
        // whether it succeeded or failed.
        AppStart.await(done::get);
    }

    @Test
    public void failedRequestIsLoggedAndSuccessfulOneIsNot() {
        ShadowLog.setLoggable("DEBUGSWITCH", Log.VERBOSE); // the app's own switch for its logs in a release build
        WebPages.startApp();
        request(SportsIndexList.Input.buildInput());
        request(SportsMedalUse.Input.buildInput(1));
        // Only messages that start with "FailedRequest" count; any other message under the same
        // tag is dropped.
        List<String> failed = ShadowLog.getLogsForTag("HttpPerfDebug").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("FailedRequest")).collect(Collectors.toList());
        // The message is the whole list, so a failure shows every entry. Exactly one entry also
        // means the SportsIndexList request logged none.
        assertEquals(failed.toString(), 1, failed.size());
        // A freshly built input is used for the URL, so building it with argument 1 must give the
        // same __url each time.
        assertTrue(failed.get(0), failed.get(0).contains(SportsMedalUse.Input.buildInput(1).__url));
    }
}

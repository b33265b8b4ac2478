/*
 * Puts a rival's result on the stub server, a 20 s type 1 jump record with 5 jumps. It then opens
 * the PK workout, waits for the vs screen and then the PK result, and checks that the first report
 * names 8 for the player and 5 for the rival. The 8 comes from the replayed stream shared with the
 * other jump tests.
 */
package com.dradenor.jump;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dradenor.bfsports.AppStart;
import com.syronix.ai.ReplayStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import stubserver.StubServer;

/** The online PK workout: a rival from the server's results, the vs screen, both scores reported. */
@RunWith(RobolectricTestRunner.class)
public class JumpPkTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Test
    public void onlinePkMeetsTheRivalAndReportsBothScores() {
        StubServer server = AppStart.server();
        stubserver.Sports.Result rival = new stubserver.Sports.Result();
        rival.uid = 999;
        rival.kind = "jump";
        rival.type = 1;
        rival.duration = 20;
        rival.num = 5;
        // One 10 s period of 5 jumps, matching num.
        rival.params = java.util.Collections.singletonMap("detail", "[{\"timePoint\":10,\"num\":5}]");
        server.sports.results.add(rival);
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpworkout.txt").getPath()).getPath());
        // The pk parameters open the online PK workout, whose rival is the result added above.
        JumpIndexActivity jump = JumpWorkoutTest.open("app://sports/jumprope?type=1&time=20&jumpfrom=pk&sportSceneType=3");
        JumpWorkoutTest.run(() -> jump.getPkPreView().getVisibility() == View.VISIBLE);
        JumpWorkoutTest.run(() -> jump.getResultViewPk().getVisibility() == View.VISIBLE);
        // The supplier returns null until a report arrives; only the first report is checked.
        Map<String, String> pk = AppStart.await(() -> server.sports.pkReports.isEmpty() ? null : server.sports.pkReports.get(0));
        assertEquals("8", pk.get("playerOne"));
        assertEquals("5", pk.get("playerTwo"));
    }
}

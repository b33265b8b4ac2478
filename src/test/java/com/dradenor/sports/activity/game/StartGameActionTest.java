/*
 * Follows zyb_startGame from a web page through a module download, the game screen, and the game's
 * result report to the server, then starts the same game a second time. The engine's side is
 * played by calling ZybAIPort directly, and UnityPlayer's sent messages show what the app told the
 * game. The StubServer records module downloads and sports results; the test uses them to confirm
 * that the report arrived and that the second start downloads nothing.
 */
package com.dradenor.sports.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.my.MyTabTest;
import com.dradenor.zybai.ZybAIPort;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartGameActionTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Runs GameWebActionsTest's set-up so its openPage has a server, and keeps a reference to
        // the same server here.
        GameWebActionsTest.server();
        server = AppStart.server();
    }

    /** A page starts a game whose module is new: download, the game screen, its report reaches the server; a second start reuses the module. */
    @Test
    public void newModuleDownloadsThenTheGamesReportReachesTheServerAndTheKeptModuleOpensDirectly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        HybridWebView web = GameWebActionsTest.openPage();
        MyTabTest.logIn(server, "13800000031", "Gamer");
        Activity page = (Activity) web.getContext();
        // Clears the activity starts left from opening the page, so the next started activity is
        // the one this action causes.
        shadowOf(app).clearNextStartedActivities();
        // dynamic is a JSON string, escaped twice, whose zpm_module names game_ball; type 22
        // selects the game.
        web.dispatchAction("zyb_startGame", "{\"type\":22,\"dynamic\":\"{\\\"zpm_module\\\":\\\"game_ball\\\"}\"}", "c1");
        // off Wi-Fi the page asks before the download
        Intent download = AppStart.await(() -> {
            // Each try taps the labelled continue button if it is shown, then looks for a started
            // activity.
            AppStart.tap(page, "继续");
            return shadowOf(page).getNextStartedActivity();
        });
        assertEquals(GameDownloadActivity.class.getName(), download.getComponent().getClassName());
        Activity loader = Robolectric.buildActivity(GameDownloadActivity.class, download).setup().get();
        Intent game = AppStart.await(() -> shadowOf(loader).getNextStartedActivity());
        // Downloaded files are named after the module followed by a dot, so downloads of this
        // module are found by prefix.
        assertTrue(server.modules.downloads().stream().anyMatch(f -> f.startsWith("game_ball.")));
        // The downloaded version is stored under zpm_updateversion followed by the type, which
        // gives zpm_updateversion22; 2 is expected.
        assertEquals(2L, GameJumpHelper.instance.getPrefLong("zpm_updateversion22", 0));

        // Binding to GamePortService hands back the binder of a service built here, so the game
        // screen can connect to it in the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GamePortService.class),
                Robolectric.setupService(GamePortService.class).onBind(null));
        Activity screen = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // the game's side, as the engine calls the app
        assertTrue(ZybAIPort.launchUnity().contains("game_ball"));
        ZybAIPort.hideLoading();
        // The action name and its JSON parameters come first; the two trailing numbers, 5 and 6,
        // come back at the end of the game's answer.
        ZybAIPort.asyncCommonAction("ReportGameResult", "{\"type\":\"22\",\"duration\":\"60\",\"num\":\"17\","
                + "\"interruptTimes\":\"0\",\"detail\":\"\",\"localId\":\"g1\",\"jumpfrom\":\"web\",\"isPx\":\"0\","
                + "\"score\":\"90\",\"grade\":\"3\",\"sex\":\"1\",\"passId\":\"0\"}", 5, 6);
        // Waits until the server holds a result with num 17 and type 22, and keeps its id for the
        // report check.
        long id = AppStart.await(() -> server.sports.results.stream().filter(r -> r.num == 17 && r.type == 22)
                .map(r -> r.id).findFirst().orElse(null));
        // the game hears back once the report is on the server
        String[] answer = AppStart.await(() -> UnityPlayer.getSentMessages().stream()
                .filter(m -> m[1].equals("asyncCommonActionResult")).findFirst().orElse(null));
        // The answer joins success, the server's JSON reply and the numbers 5 and 6 with |
        // characters.
        assertEquals("true|{\"code\":\"0\"}|5|6", answer[2]);
        // Quitting with showReport for local id g1 must start the report screen and finish the
        // game screen.
        ZybAIPort.quitUnity("{\"type\":\"showReport\",\"params\":{\"localId\":\"g1\",\"isNewRecord\":\"1\"}}");
        Intent report = shadowOf(screen).getNextStartedActivity();
        // The id may appear encoded as id%3D or plain as id= in the intent URI, so either form is
        // accepted.
        assertTrue(report.toUri(0), report.toUri(0).contains("id%3D" + id) || report.toUri(0).contains("id=" + id));
        assertTrue(screen.isFinishing());

        // the same version again: the kept bundle opens the game without a download
        shadowOf(app).clearNextStartedActivities();
        web.dispatchAction("zyb_startGame", "{\"type\":22,\"dynamic\":\"{\\\"zpm_module\\\":\\\"game_ball\\\"}\"}", "c2");
        Intent again = AppStart.await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        // Still only one game_ball download: the stored version matches, so the second start goes
        // straight to GameActivity.
        assertEquals(1, server.modules.downloads().stream().filter(f -> f.startsWith("game_ball.")).count());
    }
}

package com.dradenor.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.game.GameWebActionsTest;
import com.syronix.ai.ReplayStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

/** A web page starts a dynamic workout: its package downloads, loads and runs on a replayed stream. */
@RunWith(RobolectricTestRunner.class)
public class JumpDynamicWorkoutTest {

    @BeforeClass
    public static void server() {
        GameWebActionsTest.server();
    }

    @After
    public void noStream() {
        ReplayStream.setFile(null);
    }

    /** The page's zyb_startJumpRope with a dynamic part, off Wi-Fi confirmed: the loading screen. */
    static Activity loading(String dynamic) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HybridWebView web = GameWebActionsTest.openPage();
        JumpWorkoutTest.logIn(AppStart.server(), "13800000041");
        Activity page = (Activity) web.getContext();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        web.dispatchAction("zyb_startJumpRope", "{\"type\":100,\"time\":10,\"dynamic\":" + JSONObject.quote(dynamic) + "}", "c1");
        Intent download = AppStart.await(() -> {
            AppStart.tap(page, "继续");
            return shadowOf(page).getNextStartedActivity();
        });
        return Robolectric.buildActivity(JumpDynamicLoadingActivity.class, download).setup().get();
    }

    /**
     * Downloaded, loaded, the intro closed: the body check reaches its 20 ready frames, the
     * countdown starts the run, paused by back and continued, its scores are counted and go to the
     * server as the record's detail.
     */
    @Test
    public void dynamicPackageDownloadsLoadsAndItsWorkoutReachesTheServer() throws Exception {
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpdy.txt").getPath()).getPath());
        Activity loader = loading("{\"zpm_module\":\"jump_dy\"}");
        String start = new File(loader.getFilesDir(), "sport_dynamic/100/1/start.mp3").getPath();
        Intent next = AppStart.await(() -> {
            // the device's sound pool answers that the package's start sound is loaded
            if (SoundPoolManager.getInstance().getSoundPool() != null) {
                try {
                    shadowOf(SoundPoolManager.getInstance().getSoundPool()).notifyPathLoaded(start, true);
                } catch (IllegalArgumentException notAskedYet) {
                    // not asked for yet: the package is still being unzipped and loaded
                }
            }
            return shadowOf(loader).getNextStartedActivity();
        });
        assertEquals(JumpDyIndexActivity.class.getName(), next.getComponent().getClassName());
        JumpDyIndexActivity dy = Robolectric.buildActivity(JumpDyIndexActivity.class, next).setup().get();
        Intent intro = AppStart.await(() -> shadowOf(dy).getNextStartedActivityForResult()).intent;
        Activity introScreen = Robolectric.buildActivity(JumpIntroduceActivity.class, intro).setup().get();
        AppStart.tap(introScreen, "开始");
        shadowOf(dy).receiveResult(intro, shadowOf(introScreen).getResultCode(), shadowOf(introScreen).getResultIntent());
        StubServer server = AppStart.server();
        // back as the run starts pauses it; "继续" lets it go on to its end
        JumpWorkoutTest.run(dy::isDetectReady);
        dy.onBackPressed();
        assertTrue(AppStart.tap(dy, "继续"));
        JumpWorkoutTest.run(() -> server.sports.results.stream().anyMatch(r -> r.type == 100));
        // the per-period scores of the run go out as the record's detail
        JSONArray detail = new JSONArray(server.sports.results.stream().filter(r -> r.type == 100)
                .findFirst().get().params.get("detail"));
        int score = 0;
        for (int i = 0; i < detail.length(); i++) score += detail.getJSONObject(i).getInt("num");
        assertTrue(score > 0);
    }

    /** A package without the start sound its config names loads at once (no sound to wait for). */
    @Test
    public void packageWithoutItsStartSoundLoads() throws Exception {
        File dir = Files.createTempDirectory("nostart").toFile();
        new File(dir, "modules").mkdirs();
        Files.copy(new File("stubs/server/data/content.json").toPath(), new File(dir, "content.json").toPath());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("stubs/server/data/modules/jump_dy.zip"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "modules/jump_dy.zip")))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("start.mp3")) continue;
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.transferTo(out);
            }
        }
        StubServer noStart = new StubServer(0, new File(dir, "content.json")).start();
        try {
            String hash = noStart.modules.hash("jump_dy");
            Activity loader = loading("{\"res\":[{\"version\":2,\"url\":\"" + noStart.baseUrl() + "/zpm/file/jump_dy." + hash
                    + ".zip\",\"size\":" + new File(dir, "modules/jump_dy.zip").length() + ",\"hash\":\"" + hash + "\"}]}");
            Intent next = AppStart.await(() -> shadowOf(loader).getNextStartedActivity());
            assertEquals(JumpDyIndexActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            noStart.stop();
        }
    }

    @Test
    public void packageWhoseMd5DoesNotMatchLaunchesNothing() {
        StubServer server = AppStart.server();
        String url = server.baseUrl() + "/zpm/file/jump_dy." + server.modules.hash("jump_dy") + ".zip";
        Activity loader = loading("{\"res\":[{\"version\":2,\"url\":\"" + url + "\",\"size\":861,\"hash\":\"0123\"}]}");
        AppStart.await(loader::isFinishing);
        assertNull(shadowOf(loader).getNextStartedActivity());
    }
}

package com.dradenor.sports.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.BackgroundServicesTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.baidu.homework.activity.user.passport.ZybussSession;
import com.dradenor.zybai.ZybAIPort;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameWebActionsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /** A web page of the app opened on the server, as the page's bridge runs in it. */
    public static HybridWebView openPage() {
        BackgroundServicesTest.startApp();
        ZybWebActivity page = Robolectric.buildActivity(ZybWebActivity.class,
                ZybWebActivity.createIntent(RuntimeEnvironment.getApplication(), server.baseUrl() + "/static/page.html")).setup().get();
        return AppStart.await(() -> find(page.getWindow().getDecorView()));
    }

    private static HybridWebView find(View view) {
        if (view instanceof HybridWebView) return (HybridWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The answer the page got for callbackId (the JSON text the bridge passed to the page). */
    public static JSONObject answer(HybridWebView web, String callbackId) throws Exception {
        String js = AppStart.await(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            return last != null && last.contains("\"" + callbackId + "\"") ? last : null;
        });
        String quoted = js.substring(js.indexOf("\"" + callbackId + "\",") + callbackId.length() + 3, js.lastIndexOf(")}"));
        return new JSONObject((String) new JSONObject("{\"v\":" + quoted + "}").get("v"));
    }

    @Test
    public void gameLocalFileAnswersFilesOfTheFolderAndRefusesIdsThatLeaveIt() throws Exception {
        HybridWebView web = openPage();
        File folder = FileUtils.getDirectory(FileUtils.FileDirectory.OUTPUT);
        Files.write(new File(folder, "r1.jpg").toPath(), new byte[]{1});
        Files.write(new File(folder.getParentFile(), "secret.jpg").toPath(), new byte[]{1});

        web.dispatchAction("zyb_getGameLocalFile", "{\"localId\":\"r1\"}", "c1");
        assertEquals("zybfile://" + new File(folder, "r1.jpg"), answer(web, "c1").getString("pic_url"));

        web.dispatchAction("zyb_getGameLocalFile", "{\"localId\":\"../secret\"}", "c2");
        JSONObject refused = answer(web, "c2");
        assertEquals("", refused.getString("pic_url"));
        assertEquals("", refused.getString("video_url"));
    }

    /** A signed-in user: the login token the server issues for a code login, kept by the app's session. */
    public static void signIn(String phone) throws Exception {
        post("/session/token/login/gettoken", "phone=" + phone + "&scenario=1");
        String reply = post("/session/token/login", "phone=" + phone + "&token=" + server.accounts.lastCode(phone));
        ZybussSession.getInstance().saveToken(new JSONObject(reply).getJSONObject("data").getString("zybuss"));
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void startGameDownloadsANewModuleThenTheGameUploadsItsReport() throws Exception {
        HybridWebView web = openPage();
        signIn("13800000006");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppStart.await(() -> !server.modules.syncs().isEmpty());

        web.dispatchAction("zyb_startGame", "{\"type\":2101,\"time\":60,\"dynamic\":\"{\\\"zpm_module\\\":\\\"game_ball\\\"}\"}", "g1");
        Intent download = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(GameDownloadActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(GameDownloadActivity.class, download).setup();
        Intent game = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(server.modules.downloads().get(0).startsWith("game_ball."));

        Intent bind = new Intent(app, GamePortService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GamePortService.class),
                Robolectric.setupService(GamePortService.class).onBind(bind));
        Robolectric.buildActivity(GameActivity.class, game).setup();
        AppStart.idle();
        // the game (engine side) launches and reports its result through the port
        ZybAIPort.launchUnity();
        int before = server.sports.results.size();
        ZybAIPort.asyncCommonAction("ReportGameResult", "{\"type\":\"2101\",\"duration\":\"60\",\"num\":\"88\",\"interruptTimes\":\"1\",\"detail\":\"\",\"localId\":\"g-1\",\"jumpfrom\":\"web\",\"isPx\":\"0\",\"score\":\"90\",\"grade\":\"2\",\"sex\":\"1\",\"passId\":\"0\"}", 7, 8);
        AppStart.await(() -> server.sports.results.size() > before);
        assertEquals(88, server.sports.results.get(server.sports.results.size() - 1).num);
    }
}

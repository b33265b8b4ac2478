/*
 * Covers medals on the My tab against a stub server that each test starts over its own temp copy
 * of the content file. Setup gets past consent, points the TEMP server url at that server and logs
 * in. Tests then rewrite the copy to add a medal or picture urls and reopen the tab to see the
 * effect. Teardown restores the url, stops the server and deletes the copy, so the shared content
 * file is never changed.
 */
package com.dradenor.sports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.common.login.LoginManager;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.widget.JumpMedalNewView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Medals on the My tab: the popup of medals not seen yet, and the random medal dialog. */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    private File content;
    private StubServer server;
    private String host;
    private IndexActivity index;

    @BeforeClass
    public static void shared() {
        AppStart.server();
    }

    /** A server of its own, whose medal catalogue this test can grow. */
    @Before
    public void ownServer() throws Exception {
        content = File.createTempFile("content", ".json");
        // The file is copied so that the catalogue edits the tests make never reach the shared
        // file.
        Files.copy(new File("stubs/server/data/content.json").toPath(), content.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the system choose a free port, and baseUrl then reports the port it chose.
        server = new StubServer(0, content).start();
        IndexTabs.pastConsent();
        // The previous url is saved for restore, and it is read after pastConsent, which still
        // runs against it.
        host = ServerConfig.ServerEnv.TEMP.url;
        ServerConfig.ServerEnv.TEMP.url = server.baseUrl();
        LoginManager.getInstance().clearLoginState(true);
        // The login goes through the new server, so the nick name the My tab shows comes from that
        // server.
        MyTabTest.logIn(server, "13800000002", "Xiaohong");
    }

    private static byte[] png() {
        // A 4 by 4 ARGB bitmap compressed as PNG gives real image bytes for the medal picture; the
        // quality argument has no effect on PNG.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @After
    public void restore() {
        // The null checks cover the case where ownServer failed before it saved the url or started
        // the server.
        if (host != null) ServerConfig.ServerEnv.TEMP.url = host;
        if (server != null) server.stop();
        content.delete();
    }

    @Test
    public void newMedalInCatalogueOpensMedalPopup() throws Exception {
        IndexActivity first = IndexTabs.open(IndexActivity.TAB_MY).get();
        // The tab has loaded the user once the big nick name reads Xiaohong.
        AppStart.await(() -> "Xiaohong".contentEquals(((TextView) first.findViewById(R.id.nick_name_big)).getText()));
        // the first load's medal list (and the seen ids it keeps) lands before the catalogue changes
        long settled = System.currentTimeMillis() + 3000;
        // This is a fixed three seconds of wall-clock time, polled rather than slept.
        AppStart.await(() -> System.currentTimeMillis() > settled);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Nothing is new on the first load, so any popup present must not be the medal one.
        assertTrue("no popup on the first load", before == null || !(before.getContentView() instanceof JumpMedalNewView));
        String json = new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8);
        // Medal id 9 goes at the front of the medals array; replace matches only the exact text
        // with one space after the colon, and with no match the file stays unchanged and no medal
        // popup appears.
        Files.write(content.toPath(), json.replace("\"medals\": [", "\"medals\": [{\"id\": 9, \"img\": \"\", \"title\": \"Night owl\", \"jumpUrl\": \"zyb://sport-base/page/medal?id=9\", \"comment\": \"Jump after dark\", \"isFun\": false, \"subCategory\": 1, \"level\": 1, \"startTime\": 0, \"endTime\": 0}, ")
                .getBytes(StandardCharsets.UTF_8));
        // A second open reloads the medal list, and id 9 is not among the ids kept from the first
        // load.
        IndexActivity second = IndexTabs.open(IndexActivity.TAB_MY).get();
        PopupWindow popup = AppStart.await(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView() instanceof JumpMedalNewView ? p : null;
        });
        assertNotNull(MyTabTest.findText(popup.getContentView(), "Night owl"));
    }

    /** The random medal's dialog, once its picture has loaded: the pictures come from the server. */
    private Dialog randomMedalDialog() throws Exception {
        String json = new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8);
        // Every empty image in the copy is pointed at an upload url on this server, so the dialog
        // waits for a picture the server can actually serve.
        Files.write(content.toPath(), json.replace("\"img\": \"\"", "\"img\": \"" + server.baseUrl() + "/upload/medal.png\"").getBytes(StandardCharsets.UTF_8));
        // The bytes are stored under the same name the url ends with.
        server.sports.uploads.put("medal.png", png());
        index = IndexTabs.open(IndexActivity.TAB_MY).get();
        return AppStart.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog is taken only once it is showing and holds the bottom button, which picks
            // out the medal dialog from any other dialog.
            return d != null && d.isShowing() && d.findViewById(R.id.id_iv_bottom_btn) != null ? d : null;
        });
    }

    /** A guest's random medal is a blind box to go and get; the tab opens no login by itself. */
    @Test
    public void guestsRandomMedalIsABlindBox() throws Exception {
        // This logs out after setup's login, so the tab loads for a guest.
        LoginManager.getInstance().clearLoginState(true);
        Dialog dialog = randomMedalDialog();
        TextView get = dialog.findViewById(R.id.id_iv_bottom_btn);
        assertEquals(index.getString(R.string.my_tab_medal_dialog_bottom_msg_get), get.getText().toString());
        // This drains every queued start and allows none to be the login mode screen; starts with
        // no component are also accepted.
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("ChoiceLoginModeNewActivity"));
        }
    }

    @Test
    public void randomMedalDialogWearsMedalOnServer() throws Exception {
        Dialog dialog = randomMedalDialog();
        String title = ((TextView) dialog.findViewById(R.id.id_tv_title)).getText().toString();
        TextView wear = dialog.findViewById(R.id.id_iv_bottom_btn);
        assertEquals(index.getString(R.string.my_tab_medal_dialog_bottom_msg_wear), wear.getText().toString());
        // Tapping wear should make the index show this medal's title, and the wait ends once
        // tv_medal_name matches it.
        wear.performClick();
        TextView shown = index.findViewById(R.id.tv_medal_name);
        AppStart.await(() -> title.contentEquals(shown.getText()));
    }
}

package com.dradenor.sports.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.homework.common.login.LoginManager;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.base.BackgroundServicesTest;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.base.StartUpPrefs;
import com.dradenor.sports.utils.UriRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Test
    public void typedTemporaryHostIsStoredAndClearsLogin() {
        InitActivity init = BackgroundServicesTest.startApp();
        LoginManager.getInstance().setUserInfo(new com.baidu.homework.common.net.model.v1.UserInfo());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        Intent intent = UriRouter.buildIntentForUri(init, "app://sports/debug");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        assertTrue(AppStart.tap(debug, "手动输入测试环境"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText host = dialog.findViewById(com.dradenor.bfsports.R.id.iknow_alert_dialog_content_message);
        host.setText("http://10.0.2.2:8080");
        dialog.findViewById(com.dradenor.bfsports.R.id.iknow_alert_dialog_button2).performClick();
        AppStart.idle();
        assertEquals("TEMP", StartUpPrefs.getInstance().getString("env", ""));
        assertEquals("http://10.0.2.2:8080", StartUpPrefs.getInstance().getString("env_host", ""));
        assertEquals("http://10.0.2.2:8080", ServerConfig.getBaseUrl());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}

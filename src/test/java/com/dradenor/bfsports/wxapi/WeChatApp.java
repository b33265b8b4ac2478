/*
 * Stands in for the WeChat app on the Robolectric device, so flows that share or log in through
 * the SDK can be tested end to end. install has to run first so a package named like WeChat is
 * present, signed and reporting an open-SDK level. request then waits for the next intent the app
 * sends to that package. reply builds the answer envelope, creates an entry activity with it and
 * idles the app. PACKAGE and SDK_VERSION are used both for the installed package and for the reply
 * envelope.
 */
package com.dradenor.bfsports.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.dradenor.bfsports.AppStart;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The WeChat app on the test device: installed as the SDK checks it, taking the app's requests and answering them. */
public final class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x27000D00;

    private WeChatApp() {
    }

    /** Installs WeChat: its package signed with the key the SDK checks, reporting a current open-SDK level. */
    public static void install() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = PACKAGE;
        weChat.applicationInfo.metaData = new Bundle();
        // The open-SDK level goes into the application metadata, and the reply envelope carries
        // the same value.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", SDK_VERSION);
        // The signature string is read by reflection from the SDK's own WX_APP_SIGNATURE field, so
        // the installed package carries exactly the value held there.
        Field key = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        key.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) key.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The extras of the next request the app sends to WeChat. */
    public static Bundle request() {
        Application app = RuntimeEnvironment.getApplication();
        // The supplier returns null to mean not yet. Intents bound for other packages are taken
        // off the started-activity queue and dropped while waiting.
        return AppStart.await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && PACKAGE.equals(intent.getComponent().getPackageName()) ? intent.getExtras() : null;
        });
    }

    /** WeChat's reply to the app's entry activity (command type 1 auth, 2 message). */
    public static void reply(int commandType, BaseResp resp) {
        // Defaults to WXEntryActivity; pay replies use the overload below with their own entry
        // class.
        reply(WXEntryActivity.class, commandType, resp);
    }

    /** WeChat's reply to one of the app's entry activities (WXPayEntryActivity: command type 5, pay). */
    public static void reply(Class<? extends Activity> entry, int commandType, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=app";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", SDK_VERSION);
        extras.putString("_mmessage_appPackage", PACKAGE);
        // Computed from the same content, SDK_VERSION and PACKAGE as the extras above, as in
        // WXEntryActivityTest.fromWeChat.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, PACKAGE));
        extras.putInt("_wxapi_command_type", commandType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras);
        // Only create() is run, because the entry activity handles the reply there; AppStart.idle
        // then runs pending work before the caller checks the results.
        Robolectric.buildActivity(entry, intent).create();
        AppStart.idle();
    }
}

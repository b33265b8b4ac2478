/*
 * Checks that the app_bfyd_popUp bridge call opens HomePhysicalTestDialogWebActivity with the
 * title and URL it was given, and sizes its web area from the dialogHeight parameter in that URL.
 */
package com.dradenor.sports.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePhysicalTestDialogWebActivityTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /** A page asks for a pop-up (app_bfyd_popUp): the bottom sheet shows its title and page, as high as the page's dialogHeight. */
    @Test
    public void popUpOpensTheSheetWithItsPageAndHeight() {
        WebPages.startApp();
        ZybWebActivity page = WebPages.open(AppStart.server().baseUrl() + "/static/test.html");
        String url = AppStart.server().baseUrl() + "/static/physical.html?dialogHeight=300";
        WebPages.call(page.getWebView(), "app_bfyd_popUp", "{\"url\":\"" + url + "\",\"title\":\"体测\"}");
        // The intent is read without waiting, so the test relies on the bridge call starting the
        // sheet before it returns.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomePhysicalTestDialogWebActivity.class.getName(), next.getComponent().getClassName());

        HomePhysicalTestDialogWebActivity sheet = Robolectric.buildActivity(HomePhysicalTestDialogWebActivity.class, next).setup().get();
        AppStart.idle();
        assertEquals("体测", ((TextView) sheet.findViewById(R.id.home_dialog_activity_title)).getText().toString());
        String loaded = shadowOf(sheet.getWebView()).getLastLoadedUrl();
        // startsWith also accepts anything appended to the URL when the page loads.
        assertTrue(loaded, loaded.startsWith(url));
        float density = sheet.getResources().getDisplayMetrics().density;
        int titleBar = sheet.getResources().getDimensionPixelSize(R.dimen.home_dialog_height);
        // dialogHeight is taken in dp, converted with the screen density, and the title bar's
        // pixel height is subtracted. For example, 300 at density 2 with a 48 px bar gives 600 -
        // 48 = 552 px.
        assertEquals(Math.round(300 * density) - titleBar, sheet.findViewById(R.id.webview_root_layout).getLayoutParams().height);
    }
}

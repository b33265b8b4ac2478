/*
 * Opens the training share card the way a hybrid page does. The app is started past consent and a
 * page from the stub server is opened. Its planShare bridge action is called with plan fields, and
 * the card is built from the intent that call started. The tests check that each field shows as
 * sent, that sharing to an app absent from the device closes the card, and that saving writes a
 * JPEG row into the media store.
 */
package com.dradenor.sports.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.widget.TextView;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** The training share card as a page opens it (app_bfyd_planShare): its fields and a share. */
@RunWith(RobolectricTestRunner.class)
public class SportShareActivityTest {

    /**
     * Rebuilt before every test by openCard, so each test starts from a new card.
     */
    private SportShareActivity card;

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void openCard() {
        // Reports external storage as mounted, which the gallery save test depends on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebPages.startApp();
        ZybWebActivity page = WebPages.open(AppStart.server().baseUrl() + "/static/page.html");
        // Every value is sent as a JSON string, and the card must show each one unchanged, as the
        // first test checks.
        WebPages.call(page.getWebView(), "app_bfyd_planShare", "{\"shareTitle\":\"Plan A\",\"trainDays\":\"5\","
                + "\"trainDuration\":\"30\",\"actionCount\":\"120\",\"trainTotalConsume\":\"250\",\"jumpfrom\":\"plan\",\"level\":\"2\"}");
        // The bridge call only starts the card, so await polls the application's queue of started
        // activities for its intent.
        Intent intent = AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        card = Robolectric.buildActivity(SportShareActivity.class, intent).setup().get();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlanAndFinishesOnTheShareResult() {
        assertEquals("Plan A", text(R.id.tv_share_title));
        assertEquals("5", text(R.id.tv_train_day));
        assertEquals("30", text(R.id.tv_train_total_time));
        assertEquals("120", text(R.id.tv_action_count));
        assertEquals("250", text(R.id.tv_train_total_consume));
        // tap returns true only when a view with that text was found and clicked.
        assertTrue(AppStart.tap(card, card.getString(R.string.s_share_switch_bg)));

        // no QQ on the device: the share fails and the card closes
        assertTrue(AppStart.tap(card, "QQ"));
        // The share result arrives asynchronously, so the test waits for the card to start
        // finishing.
        AppStart.await(card::isFinishing);
    }

    @Test
    public void savesTheCardToTheGallery() {
        // The save needs the write permission; without the grant the gallery stream would stay
        // empty and the wait below would not end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow resolver gives this stream to whoever opens the row URI with id 1. Id 1 is
        // the first id its inserts hand out, so the card's insert must be the first in this
        // resolver.
        shadowOf(card.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        assertTrue(AppStart.tap(card, "保存到本地"));
        // Saving finishes after the tap returns, so await waits until bytes reach the stream.
        AppStart.await(() -> gallery.size() > 0);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(card.getContentResolver()).getInsertStatements();
        // The card's row is the last insert, so it is read from the end of the recorded
        // statements.
        ContentValues entry = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}

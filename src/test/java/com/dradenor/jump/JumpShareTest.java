/*
 * Runs a normal workout to its result, taps share, builds the share card from the started intent
 * and checks that it shows the 8 jumps. It then installs a QQ package, taps QQ and checks that an
 * intent to that package carries imageLocalUrl, naming a non-empty file. External storage is
 * marked mounted before anything else.
 */
package com.dradenor.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dradenor.bfsports.AppStart;
import com.syronix.ai.ReplayStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The result's share: the card of the workout opens and its image goes on to the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class JumpShareTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void noStream() {
        ReplayStream.setFile(null);
    }

    @Test
    public void resultShareOpensTheCardAndHandsItsImageToQq() {
        // Marked mounted before the workout opens, ahead of the card writing its image file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpworkout.txt").getPath()).getPath());
        JumpIndexActivity jump = JumpWorkoutTest.open("app://sports/jumprope?type=1&time=20&jumpfrom=shouyetop");
        JumpWorkoutTest.run(() -> jump.getResultView().getVisibility() == View.VISIBLE);
        jump.getResultView().findViewById(JumpResources.IdRes.iv_share).performClick();
        Intent next = shadowOf(jump).getNextStartedActivity();
        JumpShareActivity card = Robolectric.buildActivity(JumpShareActivity.class, next).setup().get();
        assertEquals("8", ((TextView) card.findViewById(R.id.tv_result_count)).getText().toString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The installed package carries only its name, with no metadata or signatures.
        shadowOf(card.getPackageManager()).installPackage(qq);
        assertTrue(AppStart.tap(card, "QQ"));
        // Intents bound for other packages are taken off the queue and skipped until one addressed
        // to QQ turns up.
        Intent toQq = AppStart.await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && "com.tencent.mobileqq".equals(i.getPackage()) ? i : null;
        });
        assertTrue(new File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
        // The card closes itself after handing the image on.
        AppStart.await(card::isFinishing);
    }
}

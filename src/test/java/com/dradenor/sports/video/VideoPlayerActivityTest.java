/*
 * Opens VideoPlayerActivity for a video served by the stub server, with the active network set to
 * Wi-Fi or mobile, and judges playback by reading the activity's private player field through
 * reflection. serverVideo stores the bytes and also registers the URL with ShadowMediaPlayer; an
 * unregistered URL fails to prepare, which the retry test relies on. The tests cover playing on
 * Wi-Fi, asking first on mobile data, resuming where the video was left, and recovering from an
 * error with a tap.
 */
package com.dradenor.sports.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.lib_sport_player.model.VideoInfo;
import com.dradenor.sports.base.BackgroundServicesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    private static String serverVideo() {
        server.sports.uploads.put("lesson.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String url = server.baseUrl() + "/upload/lesson.mp4";
        // The registered media lasts 60 000 ms and prepares with no delay, long enough for the 12
        // s resume check.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return url;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected, available one of the given type, which the
        // player checks before it plays.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Intent intent(String url) {
        VideoInfo info = new VideoInfo();
        info.setName("lesson");
        info.setUrl(url);
        info.setId("v1");
        return VideoPlayerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), info);
    }

    private static VideoPlayerActivity open(String url) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent(url)).setup().get();
    }

    /**
     * If the player field is renamed or missing, the AssertionError fails the test at this point
     * instead of returning a wrong answer.
     */
    private static VideoController controller(VideoPlayerActivity activity) {
        try {
            Field f = VideoPlayerActivity.class.getDeclaredField("player");
            f.setAccessible(true);
            return (VideoController) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean playing(VideoPlayerActivity activity) {
        VideoController c = controller(activity);
        // A player that does not exist yet counts as not playing, so the waits keep polling until
        // it has been created.
        return c != null && c.isPlaying();
    }

    @Test
    public void playsAServerVideoOnWifi() {
        BackgroundServicesTest.startApp();
        network(ConnectivityManager.TYPE_WIFI);
        VideoPlayerActivity activity = open(serverVideo());
        assertTrue(AppStart.await(() -> playing(activity)));
    }

    @Test
    public void mobileDataAsksBeforePlaying() {
        BackgroundServicesTest.startApp();
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPlayerActivity activity = open(serverVideo());
        AppStart.await(() -> {
            // Each poll idles the main looper for 100 ms so that delayed work can post the dialog
            // before it is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return activity.getDialogUtil().isShowing();
        });
        assertTrue(!playing(activity));
        // The tap sits inside the wait so it is retried until the button is found and tapped.
        AppStart.await(() -> AppStart.tap(activity, "继续播放"));
        assertTrue(AppStart.await(() -> playing(activity)));
    }

    /** A video left after 12 s goes on from there when it is opened again. */
    @Test
    public void reopenedVideoGoesOnWhereItWasLeft() {
        BackgroundServicesTest.startApp();
        network(ConnectivityManager.TYPE_WIFI);
        String url = serverVideo();
        ActivityController<VideoPlayerActivity> first = Robolectric.buildActivity(VideoPlayerActivity.class, intent(url)).setup();
        AppStart.await(() -> playing(first.get()));
        // Twelve seconds of main-looper time pass while the video plays, moving the shadow
        // player's position to about 12 s before the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        first.pause().stop().destroy();

        VideoPlayerActivity again = open(url);
        long position = AppStart.await(() -> playing(again) && controller(again).position() > 0 ? controller(again).position() : null);
        // position() is read in seconds. Starting from the 12 s left behind, anything from 12 up
        // to just under 20 passes, which allows for time used by the waits.
        assertTrue("at " + position + " s", position >= 12 && position < 20);
    }

    /** A video the player can't open shows the error; once it can, a tap on the error plays it. */
    @Test
    public void failedVideoPlaysOnRetry() {
        BackgroundServicesTest.startApp();
        network(ConnectivityManager.TYPE_WIFI);
        // The bytes are uploaded but the URL is not registered with ShadowMediaPlayer, so the
        // player cannot open it and shows the error view.
        server.sports.uploads.put("later.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String url = server.baseUrl() + "/upload/later.mp4";
        VideoPlayerActivity activity = open(url);
        View error = activity.findViewById(R.id.video_player_status).findViewById(R.id.ll_playback_error_view);
        AppStart.await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(!playing(activity));

        // Registering the URL only now means the retry triggered by the click is the attempt that
        // can succeed; afterwards the whole status view is gone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        error.performClick();
        assertTrue(AppStart.await(() -> playing(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.video_player_status).getVisibility());
    }
}

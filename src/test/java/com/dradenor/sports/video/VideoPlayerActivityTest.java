package com.dradenor.sports.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradenor.bfsports.AppStart;
import com.dradenor.lib_sport_player.model.VideoInfo;
import com.dradenor.sports.base.BackgroundServicesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return url;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static VideoPlayerActivity open(String url) {
        VideoInfo info = new VideoInfo();
        info.setName("lesson");
        info.setUrl(url);
        info.setId("v1");
        Intent intent = VideoPlayerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), info);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static boolean playing(VideoPlayerActivity activity) {
        try {
            Field f = VideoPlayerActivity.class.getDeclaredField("player");
            f.setAccessible(true);
            VideoController c = (VideoController) f.get(activity);
            return c != null && c.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return activity.getDialogUtil().isShowing();
        });
        assertTrue(!playing(activity));
        AppStart.await(() -> AppStart.tap(activity, "继续播放"));
        assertTrue(AppStart.await(() -> playing(activity)));
    }
}

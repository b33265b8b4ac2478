/*
 * Walks the app screen by screen from a queue of Intents that starts with the launcher's. Each
 * Intent that names a component is built into an activity; its views and any newly shown dialogs
 * are printed, a PNG is saved, and the taps from -Dtap are applied. After each screen it collects
 * the activities started for result from the current screen and the plain starts recorded on the
 * application, and queues them until MAX_SCREENS screens have run. When a screen finishes, its
 * result is delivered to the screen that asked for it, which is tracked by Intent identity.
 */
package com.dradenor.bfsports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/**
 * Starts the program under Robolectric, as a phone's launcher would: the Application from the
 * manifest, then the launcher activity (with the link of -Duri=... as its data, if given). It
 * follows each activity that the program starts, prints every screen's view tree and each dialog
 * shown, and saves a PNG of each screen under target/screenshots/. Not part of the normal test
 * run (surefire excludes it); run it with
 *   mvn -q test -Dtest=RunApp [-Duri=bfsports://...]
 * The stand-in backend (stubs/server) is started on a loopback port first and the app is pointed
 * at it through ServerConfig's TEMP environment (-Dbfsports.env_host=URL points it elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * Caps the walk so that screens which keep starting each other cannot loop forever.
     */
    private static final int MAX_SCREENS = 12;

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A local server is started only when the host property is unset, so a host given on the
        // command line is used unchanged.
        if (System.getProperty(StubServer.HOST_PROPERTY) == null) {
            server = new StubServer(0).start();
            System.setProperty(StubServer.HOST_PROPERTY, server.baseUrl());
            System.out.println("stub server at " + server.baseUrl());
        }
    }

    @AfterClass
    public static void stopServer() {
        // Only a server this class started is stopped and its property cleared, which leaves a
        // host set from outside alone.
        if (server != null) {
            server.stop();
            System.clearProperty(StubServer.HOST_PROPERTY);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) launch.setData(Uri.parse(uri));

        Deque<String> taps = new ArrayDeque<>();
        // The tap texts are used up across screens: a text not found on one screen stays queued
        // for the next.
        for (String t : System.getProperty("tap", "").split(",")) if (!t.isEmpty()) taps.add(t);
        Deque<Intent> next = new ArrayDeque<>();
        // Keyed by identity, because Intent's equals is Object's; each queued Intent object is its
        // own key.
        Map<Intent, Activity> requesters = new IdentityHashMap<>();
        Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
        next.add(launch);
        int screens = 0;
        Set<Dialog> printed = new HashSet<>();
        while (!next.isEmpty() && screens < MAX_SCREENS) {
            Intent intent = next.poll();
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            // An Intent without a component belongs to another app, so it is logged and not
            // counted as a screen.
            if (name == null) {
                System.out.println("intent for another app: " + intent);
                continue;
            }
            screens++;
            System.out.println("\n== screen " + screens + ": " + name + " " + intent);
            Activity activity;
            try {
                activity = Robolectric.buildActivity(
                        Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                System.out.println("the screen failed to start:");
                e.printStackTrace(System.out);
                continue;
            }
            StringBuilder out = new StringBuilder();
            dump(activity.getWindow().getDecorView(), "", out);
            System.out.print(out);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // printed.add returns false for a dialog already printed, so each dialog is
                // printed once even though getShownDialogs still lists older ones.
                if (!dialog.isShowing() || dialog.getWindow() == null || !printed.add(dialog)) continue;
                StringBuilder d = new StringBuilder();
                dump(dialog.getWindow().getDecorView(), "  ", d);
                System.out.print("dialog " + dialog.getClass().getName() + ":\n" + d);
            }
            save(activity.getWindow().getDecorView(), "screen-" + screens + "-"
                    + name.substring(name.lastIndexOf('.') + 1) + ".png");
            // -Dtap="a,b": taps what shows these texts, in order, as far as this screen shows them
            while (!taps.isEmpty() && AppStart.tap(activity, taps.peek())) {
                System.out.println("tapped \"" + taps.poll() + "\"");
            }
            if (activity.isFinishing()) System.out.println("(the screen finished)");
            // a screen that finishes with a result hands it back to the screen that asked for it
            Activity back = activity;
            // Only screens started for result with a non-negative request code were recorded as
            // requesters.
            if (activity.isFinishing() && requesters.containsKey(intent)) {
                Activity requester = requesters.get(intent);
                shadowOf(requester).callOnActivityResult(requestCodes.get(intent),
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                // The following starts are then read from the requester, which gets control back
                // from the finished screen.
                back = requester;
            }
            Intent started;
            long end = System.currentTimeMillis() + 5_000; // the screen may go on after a request
            // Each pass advances looper time by 100 ms and sleeps 50 ms, and it repeats until
            // something is queued or 5 s of wall time pass.
            do {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // delayed posts too
                ShadowActivity.IntentForResult forResult;
                while ((forResult = shadowOf(back).getNextStartedActivityForResult()) != null) {
                    next.add(forResult.intent);
                    // A negative requestCode marks a plain start, so no result is routed back for
                    // it.
                    if (forResult.requestCode >= 0) {
                        requesters.put(forResult.intent, back);
                        requestCodes.put(forResult.intent, forResult.requestCode);
                    }
                }
                while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                    boolean seen = false; // a start from a screen shows on the application too
                    // filterEquals compares action, data, type, class and categories but not
                    // extras, so a start already queued from the screen's own record is not added
                    // twice.
                    for (Intent queued : next) seen |= queued.filterEquals(started);
                    if (!seen) next.add(started);
                }
                Thread.sleep(50);
            } while (next.isEmpty() && System.currentTimeMillis() < end);
        }
    }

    private static void save(View root, String fileName) throws Exception {
        // A view that was never laid out has zero width or height, and no bitmap can be made for
        // it, so the screenshot is skipped.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + fileName);
        // The directory is created relative to the working directory, and created only when first
        // needed.
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Hidden views and their subtrees are left out of the dump.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        int id = view.getId();
        // Example: 0x7f0a0012 & 0xff000000 gives 0x7f000000, which is nonzero, while a generated
        // id like 5 gives 0. View.NO_ID, which is -1, also passes this test because all its bits
        // are set.
        if ((id & 0xff000000) != 0) { // a resource id, not one from View.generateViewId()
            String name;
            try {
                name = view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                name = "0x" + Integer.toHexString(id);
            }
            out.append(" #").append(name);
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}

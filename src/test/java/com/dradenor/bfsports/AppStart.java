package com.dradenor.bfsports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import stubserver.StubServer;

/**
 * The app as a user starts it, for the tests and the launcher: the stand-in server (started once per
 * JVM, the app pointed at it through the host setting that ServerConfig reads at start: call
 * {@link #server()} from a @BeforeClass), taps on what a screen or dialog shows, and waiting for
 * the main looper and the network.
 */
public final class AppStart {

    private static StubServer server;

    private AppStart() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(StubServer.HOST_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** Another stand-in server, started on the usual content file's text with {@code edit} applied. */
    public static StubServer serverWith(UnaryOperator<String> edit) throws IOException {
        File content = File.createTempFile("content", ".json");
        String json = new String(Files.readAllBytes(new File("stubs/server/data/content.json").toPath()), StandardCharsets.UTF_8);
        Files.write(content.toPath(), edit.apply(json).getBytes(StandardCharsets.UTF_8));
        return new StubServer(0, content).start();
    }

    /** Runs the main looper until {@code done} answers non-null and not false, or fails after 30 s. */
    public static <T> T await(Supplier<T> done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = done.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows {@code text}: in the dialogs shown (newest first), then in the activity. */
    public static boolean tap(Activity activity, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && tap(dialog.getWindow().getDecorView(), text)) {
                idle();
                return true;
            }
        }
        boolean tapped = activity != null && tap(activity.getWindow().getDecorView(), text);
        idle();
        return tapped;
    }

    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Agrees to the privacy terms and answers the teen-protection question, as a user of 14 or more. */
    public static void agreeConsent(Activity initActivity) {
        if (!tap(initActivity, "同意")) throw new AssertionError("no consent dialog");
        if (!tap(initActivity, "已满14岁")) throw new AssertionError("no teen-protection dialog");
    }
}

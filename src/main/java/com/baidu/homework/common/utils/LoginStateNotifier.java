/*
 * Keeps a static listener list and fans out login-change notifications on the main thread.
 * notifyChanged runs the listeners inline when called on the main thread and posts them otherwise.
 * A listener may therefore run before notifyChanged returns or some time after.
 */
package com.baidu.homework.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered listeners (on the main thread) that the login state changed.
 */
public class LoginStateNotifier {

    public interface Listener {
        void onLoginStateChanged();
    }

    /**
     * CopyOnWriteArrayList lets listeners add or remove themselves during the loop; the loop walks
     * the snapshot taken when it began.
     */
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addListener(Listener listener) {
        // A null or already registered listener is ignored, so a listener is called at most once
        // per change.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Registered listeners are strongly held until removed here.
     */
    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyChanged() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (Listener l : LISTENERS) {
                    l.onLoginStateChanged();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}

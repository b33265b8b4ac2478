// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine itself
// (native, renders the game bundle) cannot run here: this is a plain view that keeps the player
// state the host activity drives (resumed, paused, focus, destroyed), counts the input events it
// gets and keeps the messages sent to the game scripts (UnitySendMessage), so that the host's side
// of the conversation can be seen.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    private static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean resumed;
    private boolean destroyed;
    private boolean focused;
    private boolean lowMemory;
    private int inputEvents;
    private Intent lastIntent;
    private Configuration configuration;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
            lastIntent = ((Activity) context).getIntent();
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Sends a message to a game object's script method (kept here, in order). */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // This stub only records the call; Unity delivers the message to the named method of the
        // named game object's scripts.
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /** The messages sent to the game so far: {gameObject, method, message}. */
    public static List<String[]> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    public void newIntent(Intent intent) {
        lastIntent = intent;
    }

    public void resume() {
        if (!destroyed) resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        resumed = false;
        if (currentActivity == getContext()) currentActivity = null;
        if (lifecycleEvents != null) lifecycleEvents.onUnityPlayerQuitted();
    }

    public void lowMemory() {
        lowMemory = true;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        if (destroyed || event == null) return false;
        // The event is only counted here, whereas Unity's player forwards it to the engine as
        // input.
        inputEvents++;
        return true;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean hasWindowFocusState() {
        return focused;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    public int getInputEventCount() {
        return inputEvents;
    }

    public Intent getLastIntent() {
        return lastIntent;
    }

    public Configuration getLastConfiguration() {
        return configuration;
    }
}

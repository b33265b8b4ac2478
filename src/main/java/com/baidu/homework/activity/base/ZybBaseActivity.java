/*
 * Each setContentView variant wraps the given content in a new SwapBackLayout, hands it this
 * activity and the current swap-back flag, and passes the wrapper to the platform.
 * setSwapBackEnabled stores the flag and also updates any live wrapper, so it works before or
 * after the content is set. The LoadingDialog is created on first request, and onDestroy dismisses
 * it and drops the listener references.
 */
package com.baidu.homework.activity.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.ui.dialog.LoadingDialog;

/**
 * Base of the app's activities: a dialog helper per screen, a swipe-back container around the
 * content (on by default, see {@link #setSwapBackEnabled}), strong references for listeners that
 * other objects only hold weakly, a fast-click guard and the status-bar switches subclasses override.
 */
public class ZybBaseActivity extends AppCompatActivity {

    /** Clicks closer together than this many ms count as one (see {@link #isFastClick()}). */
    protected long clickSpanMillSeconds = 500L;

    /**
     * Starts at 0, so the first call is measured from boot time and is normally not fast.
     */
    private long lastClickTime;

    private LoadingDialog dialogUtil;

    /**
     * Keyed by int; putting an existing key replaces the earlier listener, which then is no longer
     * held here.
     */
    private final SparseArray<Object> listenerRefs = new SparseArray<>();

    /**
     * The wrapper from the latest setContentView; null before any content is set.
     */
    private SwapBackLayout swapBackLayout;

    /**
     * Kept apart from the wrapper so a value set before setContentView reaches the wrapper built
     * later.
     */
    private boolean swapBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public LoadingDialog getDialogUtil() {
        if (dialogUtil == null) {
            // Built on first use rather than in onCreate, so screens that never show it never
            // create it.
            dialogUtil = new LoadingDialog();
        }
        return dialogUtil;
    }

    /** True when called again within {@link #clickSpanMillSeconds} of the last call. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < clickSpanMillSeconds;
        // Updated on every call, fast or not: calls at 1000, 1300 and 1600 ms return false, true,
        // true, because each is compared only with the call before it.
        lastClickTime = now;
        return fast;
    }

    /** Keeps a listener alive as long as this activity (for holders that keep weak references). */
    public void addListenerRef(int key, Object listener) {
        listenerRefs.put(key, listener);
    }

    public boolean removeListenerRef(int key) {
        // Checked before removing because SparseArray.remove returns nothing.
        boolean had = listenerRefs.indexOfKey(key) >= 0;
        listenerRefs.remove(key);
        return had;
    }

    /** Whether the content is drawn under a translucent status bar. */
    protected boolean translucentStatusBar() {
        return true;
    }

    /** Whether the content fills the screen under the status bar too. */
    protected boolean translucentFull() {
        return false;
    }

    /** Whether the status bar uses dark icons on a light background. */
    protected boolean statusBarLightMode() {
        return true;
    }

    public SwapBackLayout getSwapBackLayout() {
        return swapBackLayout;
    }

    public void setSwapBackEnabled(boolean enabled) {
        swapBackEnabled = enabled;
        if (swapBackLayout != null) {
            swapBackLayout.setSwapBackEnabled(enabled);
        }
    }

    public boolean isSwapBackEnabled() {
        return swapBackEnabled;
    }

    /**
     * Each call replaces the field, so getSwapBackLayout returns the wrapper now in the window.
     */
    private SwapBackLayout newSwapBackLayout() {
        swapBackLayout = new SwapBackLayout(this);
        swapBackLayout.attachActivity(this);
        swapBackLayout.setSwapBackEnabled(swapBackEnabled);
        return swapBackLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Not through setContentView(View): subclasses override that one and call back here.
        // Inflated into the container, so the layout's own root params apply.
        SwapBackLayout layout = newSwapBackLayout();
        // attachToRoot is true, so the inflated views become children of the wrapper, whose first
        // child is the one that slides.
        getLayoutInflater().inflate(layoutResID, layout, true);
        super.setContentView(layout);
    }

    @Override
    public void setContentView(View view) {
        SwapBackLayout layout = newSwapBackLayout();
        // A view without layout params fills the wrapper.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        layout.addView(view, lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(layout);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        SwapBackLayout layout = newSwapBackLayout();
        layout.addView(view, params);
        super.setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        // Only a dialog that was ever created is dismissed.
        if (dialogUtil != null) {
            dialogUtil.dismiss();
        }
        // Drops the strong references so the listeners can be collected with the activity.
        listenerRefs.clear();
        super.onDestroy();
    }
}

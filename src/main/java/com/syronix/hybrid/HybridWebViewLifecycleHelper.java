/*
 * Depth-first walk from an activity's decor view that hands every HybridWebView it finds to the
 * visitor. The walk does not descend into a HybridWebView itself, and children are visited from
 * last to first.
 */
package com.syronix.hybrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Walks an activity's views and hands each hybrid web view to a visitor (reload, release).
 */
public final class HybridWebViewLifecycleHelper {

    public interface Visitor {
        void visit(HybridWebView webView);
    }

    private HybridWebViewLifecycleHelper() {
    }

    public static void traverse(Activity activity, Visitor visitor) {
        if (activity == null || visitor == null || activity.getWindow() == null) {
            return;
        }
        // peekDecorView returns null rather than creating the decor, so a window without one is
        // treated as having no views.
        traverse(activity.getWindow().peekDecorView(), visitor);
    }

    public static void traverse(View view, Visitor visitor) {
        if (view == null) {
            return;
        }
        if (view instanceof HybridWebView) {
            visitor.visit((HybridWebView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, i.e. the child drawn on top comes before those beneath it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                traverse(group.getChildAt(i), visitor);
            }
        }
    }
}

/*
 * Detaches views from their parents. setupRootView and recycle both start with removeFromParent,
 * and recycle then releases the view's own content.
 */
package com.baidu.homework.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * View tree helpers.
 */
public class ViewUtils {

    /** Detaches the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent is detached; a view whose parent is another kind of ViewParent
        // stays where it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Makes a kept root view ready to be returned again from onCreateView: detached from its old parent. */
    public static void setupRootView(View root) {
        // A view can have only one parent, so adding a still-attached view to a new container
        // throws IllegalStateException; detaching first avoids that.
        removeFromParent(root);
    }

    /** Detaches a view and frees what it holds (a web view is destroyed, groups are emptied). */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        removeFromParent(view);
        // WebView is itself a ViewGroup, so it must be tested first; otherwise it would only be
        // emptied and never destroyed.
        if (view instanceof WebView) {
            ((WebView) view).destroy();
        } else if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}

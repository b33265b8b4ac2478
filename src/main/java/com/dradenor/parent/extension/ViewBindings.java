/*
 * A static entry for Java callers. It returns ViewFinder's Lazy, so reading it before the
 * fragment's view exists throws.
 */
package com.dradenor.parent.extension;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradenor.parent.ext.ViewFinder;

import kotlin.Lazy;

/** Lazy view binding for fragments; the lookup is {@link ViewFinder}'s. */
public final class ViewBindings {

    private ViewBindings() {
    }

    public static <V extends View> Lazy<V> bindView(Fragment fragment, int id) {
        return ViewFinder.find(fragment, id);
    }
}

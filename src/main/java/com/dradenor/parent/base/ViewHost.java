package com.dradenor.parent.base;

import android.view.View;

/** Something that owns an inflated root view (a fragment, a page) that its child views are found in. */
public interface ViewHost {

    /** The root view, or null while it is not created yet. */
    View rootView();
}

package com.dradenor.parent.view;

import com.dradenor.parent.base.ViewHost;

/** A {@link ViewHost} whose views are bound lazily by id (see com.dradenor.parent.ext.ViewFinder). */
public interface ViewContainer extends ViewHost {
}

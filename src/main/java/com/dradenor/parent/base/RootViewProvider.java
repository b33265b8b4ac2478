package com.dradenor.parent.base;

import com.dradenor.parent.view.ViewContainer;

/** Base fragments provide their root view through this; it is also a ViewHost and a ViewContainer. */
public interface RootViewProvider extends ViewContainer {
}

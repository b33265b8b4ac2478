/*
 * Reached through HybridBridge.getImagePreview(); selectedIndex refers to a position in
 * imagePaths.
 */
package com.syronix.export;

import android.app.Activity;

/** Shows images full screen. */
public interface IImagePreviewExport {
    void showImages(Activity activity, String[] imagePaths, int selectedIndex, int isPrivate);
}

/*
 * Reached through HybridBridge.getFetchImg(); fetchImg takes a requested width and height besides
 * the options, uploadImg takes only the options, and both answer through FetchImgCallback.
 */
package com.syronix.export;

import android.app.Activity;

/** Takes or picks an image and uploads it for a page. */
public interface IFetchImgExport {
    void fetchImg(Activity activity, int reqWidth, int reqHeight, FetchImgOptions outputConfig, FetchImgCallback callback);

    void uploadImg(Activity activity, FetchImgOptions outputConfig, FetchImgCallback callback);
}

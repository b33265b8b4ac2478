/*
 * Callback delivering a success flag together with the FetchImgResult.
 */
package com.syronix.export;

/** Result of an image fetch. */
public interface FetchImgCallback {
    void fetchImgCallback(boolean success, FetchImgResult result);
}

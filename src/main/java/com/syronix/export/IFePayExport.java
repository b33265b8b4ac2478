/*
 * Reached through HybridBridge.getPay(); fePay answers through FePayCallback, and the second
 * method takes the raw activity-result arguments.
 */
package com.syronix.export;

import android.app.Activity;
import android.content.Intent;

/** Payments started by pages. */
public interface IFePayExport {
    void fePay(Activity activity, FePayInfo payInfo, FePayCallback callback);

    void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

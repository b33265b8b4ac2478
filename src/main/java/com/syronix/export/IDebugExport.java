/*
 * Host hook, reached through HybridBridge.getDebug(), for opening its debug page.
 */
package com.syronix.export;

import android.app.Activity;

/** Opens the app's debug page. */
public interface IDebugExport {
    void openDebug(Activity activity);
}

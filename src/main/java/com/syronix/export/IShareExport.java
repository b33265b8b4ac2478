/*
 * Reached through HybridBridge.getShare(); the result comes back as a success flag plus an int
 * channel.
 */
package com.syronix.export;

import android.app.Activity;

import com.syronix.action.core.CoreShareWebAction;

/** Shares what a page hands over. */
public interface IShareExport {
    void share(Activity activity, CoreShareWebAction.CommonShareBean shareData, ShareCallback callback);
}

/*
 * One static helper: it sets the app class loader on the bundle, touches the value of every key,
 * and turns any throwable into a true result.
 */
package com.dradenor.sports.common.extras;

import android.content.Context;
import android.os.Bundle;

/**
 * Checks the extras an outside caller put into a launch intent. Reading every value forces the
 * bundle to unparcel; a value of a class this app does not know (or a malformed parcel) throws
 * there, and such an intent must not be used.
 */
public final class ExtraChecker {

    private ExtraChecker() {
    }

    /**
     * True when the extras cannot be read (the caller should drop the intent); false when every
     * value reads.
     */
    public static boolean checkExtras(Context context, Bundle extras) {
        // No extras at all counts as readable.
        if (extras == null) {
            return false;
        }
        try {
            if (context != null) {
                // Without the app class loader, values of app-defined Parcelable classes could not
                // be resolved and valid intents would be rejected.
                extras.setClassLoader(context.getClassLoader());
            }
            // An empty bundle loops zero times and passes.
            for (String key : extras.keySet()) {
                extras.get(key);
            }
            return false;
        } catch (Throwable t) {
            return true;
        }
    }
}

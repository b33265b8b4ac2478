/*
 * Queries a content provider for one row, passing this app's package name as the selection
 * argument, and returns the first column as text; the static lock lets only one query run at a
 * time.
 */
package com.dradenor.util.referrer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;

/**
 * Reads the install referrer that the vendor app market keeps for this package, through the
 * market's content provider; null when the market is not there or has none.
 */
public class BreakCount {

    private static final Logger logger = LogManager.getLogger("HuaweiReferrer");
    private static final Uri REFERRER_URI = Uri.parse("content://com.huawei.appmarket.commondata/item/5");

    public static synchronized String getReferrer(Context context) {
        String value = null;
        // try-with-resources closes the cursor and also accepts a null one, which the resolver can
        // return.
        try (Cursor cursor = context.getContentResolver().query(REFERRER_URI, null, null,
                new String[]{context.getPackageName()}, null)) {
            // Only the first row's first column is read; an empty result or a row without columns
            // leaves null.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                value = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            logger.info("install referrer query failed: %s", e.getMessage());
        }
        // The outcome is logged on every call, null included.
        logger.info("install referrer params:%s", value);
        return value;
    }
}

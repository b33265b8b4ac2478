/*
 * Wraps UriRouter: createIntent asks it for the intent of a link and adds the caller's extras, and
 * openUrl lets it start the link from an activity.
 */
package com.dradenor.sports.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Intents for the app's links (app://sports/..., http(s), zyb); see {@link UriRouter}. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The intent for {@code url}, carrying {@code extras}; null when the link is not supported. */
    public static Intent createIntent(Context context, String url, Bundle extras) {
        Intent intent = UriRouter.buildIntentForUri(context, url);
        // Extras are added only to a built intent; a null intent is returned as it is, and a null
        // bundle adds nothing.
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** {@link #createIntent(Context, String, Bundle)} where a set bit 4 of {@code mask} leaves the extras out. */
    public static Intent createIntent(Context context, String url, Bundle extras, int mask, Object marker) {
        // Example: mask 6 has bit 4 set, so the extras are dropped; mask 3 keeps them.
        return createIntent(context, url, (mask & 4) != 0 ? null : extras);
    }

    /** Opens {@code url} from {@code activity}; false when it is not supported. */
    public static boolean openUrl(Activity activity, String url) {
        // A null activity gives false without asking the router.
        return activity != null && UriRouter.openUri(activity, url);
    }
}

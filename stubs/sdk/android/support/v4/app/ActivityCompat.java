/*
 * Stand-in for the support library's ActivityCompat (support-v4, left out of the build for
 * AndroidX): the router library, built before AndroidX, starts every screen through it. Both
 * calls go on to AndroidX's ActivityCompat, as the jetifier would have rewritten them.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Only two of the support library's many static methods are present here.
 */
public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}

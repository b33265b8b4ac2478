/*
 * Builds intents that open a given URL in this ZybWebActivity subclass, using the parent's
 * IntentBuilder with this class as target.
 */
package com.dradenor.sports.activity.web;

import android.content.Context;
import android.content.Intent;

public class ZybLandWebActivity extends ZybWebActivity {

    public static Intent createIntent(Context context, String url) {
        ZybWebActivity.IntentBuilder builder = new ZybWebActivity.IntentBuilder(context, ZybLandWebActivity.class);
        builder.setUrl(url);
        return builder.build();
    }
}

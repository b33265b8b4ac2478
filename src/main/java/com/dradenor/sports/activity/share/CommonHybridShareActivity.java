/*
 * Opens a share page as a ZybWebActivity and carries two extras alongside the URL.
 * Companion.createIntent builds the intent, and the two getters read the extras back, with
 * defaults when they are missing.
 */
package com.dradenor.sports.activity.share;

import android.content.Context;
import android.content.Intent;

import com.dradenor.sports.activity.web.ZybWebActivity;

/**
 * A share poster page (a hybrid page without a title bar); the page's own share actions share it.
 * The scene and the medal id the page was opened for travel as the extras "scene" and "medalId".
 */
public class CommonHybridShareActivity extends ZybWebActivity {

    public static final String INPUT_SCENE = "scene";
    public static final String INPUT_MEDAL_ID = "medalId";

    /**
     * The only Companion instance, since its constructor is private; callers go through
     * INSTANCE.createIntent.
     */
    public static final Companion INSTANCE = new Companion();

    public int getScene() {
        // Returns 0 when there is no intent or no scene extra.
        return getIntent() == null ? 0 : getIntent().getIntExtra(INPUT_SCENE, 0);
    }

    public String getMedalId() {
        String medalId = getIntent() == null ? null : getIntent().getStringExtra(INPUT_MEDAL_ID);
        // Never returns null: a missing intent or extra gives the empty string.
        return medalId == null ? "" : medalId;
    }

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context, String shareUrl, int scene, String medalId) {
            ZybWebActivity.IntentBuilder builder = new ZybWebActivity.IntentBuilder(context, CommonHybridShareActivity.class);
            builder.setUrl(shareUrl);
            builder.setNavStyle(1);
            Intent intent = builder.getIntent();
            intent.putExtra(INPUT_SCENE, scene);
            // A null medalId is stored as a null extra, and getMedalId still returns the empty
            // string for it.
            intent.putExtra(INPUT_MEDAL_ID, medalId);
            return intent;
        }
    }
}

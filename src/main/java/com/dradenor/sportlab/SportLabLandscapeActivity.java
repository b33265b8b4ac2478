/*
 * Builds and launches the landscape sport-lab screen in the same way as the portrait activity. A
 * scheme URL is parsed and its query keys are read with fallbacks. The values are packed by the
 * typed createIntent as extras, with a fixed landscape orientation value. Besides the target class
 * and the orientation extra, this activity also locks itself to landscape when it is created, and
 * it uses its own layout.
 */
package com.dradenor.sportlab;

import static com.dradenor.sportlab.SportLabBaseActivityKt.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.homework.common.stat.StatTracker;
import com.dradenor.sportlab.utils.JumpCommonUtil;

/**
 * 横屏体测实验室
 */
public final class SportLabLandscapeActivity extends SportLabBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base activity finishes its setup before the orientation
        // request. setRequestedOrientation fixes landscape here whatever the
        // KEY_SCREEN_ORIENTATION extra holds.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public int getLayoutId() {
        // Landscape layout resource; SportLabActivity returns the portrait layout here instead.
        return R.layout.activity_sport_lab_landscape_lab;
    }

    /**
     * Holds the factory methods; the private constructor makes the static Companion field the only
     * instance.
     */
    public static final class Companion {

        private Companion() {}

        /**
         * @param activity Context
         * @param url      scheme url
         */
        public final Intent createIntent(Context activity, String url) {
            // uri starts as null so that a throwing Uri.parse does not abort the method: the query
            // helpers below still run and receive null. If only the tracking call throws, uri
            // keeps the parsed value.
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                // The event is the same one the portrait activity sends, with the same "from"
                // value, so origin events from the two screens are not told apart by that field.
                StatTracker.onEventParams("KEY_URL_ORIGIN", "from", "MotionLabActivity", "originUrl", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The third argument of each query is the fallback handed to the helper: 0 for type
            // and gttype, 30 for time, BODY_DIRECTION_FRONT (0) for bodyDirection, and the empty
            // string for the id strings.
            int type = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_TYPE, 0);
            int time = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_TIME, 30);
            String gtBehaviorId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_BEHAVIOR_ID, "");
            String gtTaskId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_TASK_ID, "");
            String jumpFrom = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_JUMP_FROM, "");
            int gtType = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_GT_TYPE, 0);
            String gtActivityId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_ACTIVITY_ID, "");
            int bodyDirection = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_BODY_DIRECTION, BODY_DIRECTION_FRONT);
            String videoSkimming = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_VIDEO_SKIMMING, "");
            // Arguments are positional. gtActivityId comes before jumpFrom in the signature
            // although it is read after it, so match positions carefully when editing.
            return createIntent(activity, type, time, gtBehaviorId, gtTaskId, gtActivityId,
                    jumpFrom, gtType, bodyDirection,
                    videoSkimming);
        }

        public final Intent createIntent(Context activity,
                                         int type,
                                         int time,
                                         String gtBehaviorId,
                                         String gtTaskId,
                                         String gtActivityId,
                                         String jumpFrom,
                                         int gtType,
                                         int bodyDirection,
                                         String videoSkimming) {
            // The extras are written with the same keys and types as in SportLabActivity.
            // Receivers read type, time, gttype, bodyDirection and screenOrientation as ints and
            // the rest as Strings.
            Intent intent = new Intent(activity, SportLabLandscapeActivity.class);
            intent.putExtra(KEY_JUMP_TYPE, type);
            intent.putExtra(KEY_JUMP_TIME, time);
            intent.putExtra(KEY_JUMP_GT_BEHAVIOR_ID, gtBehaviorId);
            intent.putExtra(KEY_JUMP_GT_TASK_ID, gtTaskId);
            intent.putExtra(KEY_JUMP_GT_ACTIVITY_ID, gtActivityId);
            intent.putExtra(KEY_JUMP_JUMP_FROM, jumpFrom);
            intent.putExtra(KEY_JUMP_GT_TYPE, gtType);
            intent.putExtra(KEY_BODY_DIRECTION, bodyDirection);
            // Always SCREEN_ORIENTATION_LANDSCAPE, whatever the caller or URL supplies.
            intent.putExtra(KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            intent.putExtra(KEY_JUMP_VIDEO_SKIMMING, videoSkimming);
            return intent;
        }

        public final void start(Context activity,
                                int type,
                                int time,
                                String gtBehaviorId,
                                String gtTaskId,
                                String gtActivityId,
                                String jumpFrom,
                                int gtType,
                                int bodyDirection,
                                String videoSkimming) {
            // The typed path skips URL parsing and therefore sends no origin tracking event.
            activity.startActivity(createIntent(activity,
                    type,
                    time,
                    gtBehaviorId,
                    gtTaskId,
                    gtActivityId,
                    jumpFrom,
                    gtType,
                    bodyDirection,
                    videoSkimming));
        }

        /**
         * @param activity Context
         * @param url      scheme url
         */
        public final void start(Context activity, String url) {
            // The URL path records the origin tracking event before launching.
            activity.startActivity(createIntent(activity, url));
        }

        /**
         * @param activity Context
         * @param url      scheme url
         */
        public final Intent create(Context activity, String url) {
            // Returns the same Intent as createIntent(Context, String).
            return createIntent(activity, url);
        }
    }
    /**
     * The single instance that every static method below forwards to.
     */
    public static final Companion Companion = new Companion();

    public SportLabLandscapeActivity() {
        super();
    }

    public static final Intent create(Context activity, String url) {
        return Companion.create(activity, url);
    }

    public static final void start(Context activity,
                                   int type,
                                   int time,
                                   String gtBehaviorId,
                                   String gtTaskId,
                                   String gtActivityId,
                                   String jumpFrom,
                                   int gtType,
                                   int bodyDirection,
                                   String videoSkimming) {
        Companion.start(activity, type, time, gtBehaviorId, gtTaskId, gtActivityId, jumpFrom, gtType, bodyDirection, videoSkimming);
    }

    /**
     * @param activity Context
     * @param url      scheme url
     */
    public static final void start(Context activity, String url) {
        Companion.start(activity, url);
    }

    /**
     * @param activity Context
     * @param url      scheme url
     */
    public static final Intent createIntent(Context activity, String url) {
        // Static entry point for callers that need the Intent without starting it.
        return Companion.createIntent(activity, url);
    }
}

/*
 * Builds and launches the portrait sport-lab screen. A scheme URL is parsed into a Uri, and each
 * known query key is read with a fallback. The values go to the typed createIntent, which writes
 * them as Intent extras under the same keys and adds a fixed portrait orientation. The start
 * variants hand that Intent to Context.startActivity. The static methods on the activity only
 * forward to the one Companion instance.
 */
package com.dradenor.sportlab;

import static com.dradenor.sportlab.SportLabBaseActivityKt.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.baidu.homework.common.stat.StatTracker;
import com.dradenor.sportlab.utils.JumpCommonUtil;

/**
 * 竖屏体测实验室
 */
public final class SportLabActivity extends SportLabBaseActivity {

    @Override
    public int getLayoutId() {
        // Portrait layout resource; SportLabLandscapeActivity returns its own landscape layout
        // here instead.
        return R.layout.activity_sport_lab;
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
                // Records the raw URL under the "KEY_URL_ORIGIN" event (the same string as
                // StatisticsEvents.KEY_URL_ORIGIN) before any field is read.
                StatTracker.onEventParams("KEY_URL_ORIGIN", "from", "MotionLabActivity", "originUrl", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The third argument of each query is the fallback handed to the helper: 0 for type
            // and gttype, 30 for time, BODY_DIRECTION_FRONT (0) for bodyDirection, and the empty
            // string for the text ids.
            int type = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_TYPE, 0);
            int time = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_TIME, 30);
            String gtBehaviorId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_BEHAVIOR_ID, "");
            String gtTaskId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_TASK_ID, "");
            String jumpFrom = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_JUMP_FROM, "");
            int gtType = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_JUMP_GT_TYPE, 0);
            String gtActivityId = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_GT_ACTIVITY_ID, "");
            int bodyDirection = JumpCommonUtil.INSTANCE.queryUriInt(uri, KEY_BODY_DIRECTION, BODY_DIRECTION_FRONT);
            String videoSkimming = JumpCommonUtil.INSTANCE.queryUri(uri, KEY_JUMP_VIDEO_SKIMMING, "");
            // Arguments are positional. The signature takes gtActivityId before jumpFrom, the
            // reverse of the reading order above, so check the position when adding or moving a
            // field.
            return createIntent(activity, type, time, gtBehaviorId, gtTaskId, gtActivityId, jumpFrom, gtType, bodyDirection, videoSkimming);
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
            // Receivers must read type, time, gttype, bodyDirection and screenOrientation as int
            // extras and the other keys as String extras, matching the putExtra overloads chosen
            // here.
            Intent intent = new Intent(activity, SportLabActivity.class);
            intent.putExtra(KEY_JUMP_TYPE, type);
            intent.putExtra(KEY_JUMP_TIME, time);
            intent.putExtra(KEY_JUMP_GT_BEHAVIOR_ID, gtBehaviorId);
            intent.putExtra(KEY_JUMP_GT_TASK_ID, gtTaskId);
            intent.putExtra(KEY_JUMP_GT_ACTIVITY_ID, gtActivityId);
            intent.putExtra(KEY_JUMP_JUMP_FROM, jumpFrom);
            intent.putExtra(KEY_JUMP_GT_TYPE, gtType);
            intent.putExtra(KEY_BODY_DIRECTION, bodyDirection);
            // Orientation is not taken from the caller or the URL; this factory always stores
            // SCREEN_ORIENTATION_PORTRAIT.
            intent.putExtra(KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
            // Builds the Intent from already typed values, so this path skips URL parsing and the
            // origin tracking event.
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
            // Goes through URL parsing, so this path records the origin tracking event before
            // launching.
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

    public SportLabActivity() {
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
                                   int bodyDirection, String videoSkimming) {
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
        // Static entry point for callers that need the Intent without starting it, for example to
        // add flags first.
        return Companion.createIntent(activity, url);
    }
}

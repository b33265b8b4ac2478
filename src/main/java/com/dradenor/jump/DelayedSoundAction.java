/*
 * Plays a second, deferred voice clip for a sport type. JumpIndexActivity.playGuideSound creates
 * one with the resolved type and itself, then hands it to runDelayed. When the callback fires,
 * invoke maps the type to a sound id and plays it through the activity's playSound$default bridge.
 * Nothing is shared between instances, and each one plays at most one clip.
 */
package com.dradenor.jump;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A zero-argument Kotlin function object, so it can be passed where a () -> Unit is expected, as
 * runDelayed receives it.
 */
final class DelayedSoundAction extends Lambda implements Function0 {
    /**
     * Sport type fixed at construction. In set mode the caller has already resolved it, so it
     * matches the type used for the immediate guide clip.
     */
    final int type;
    /**
     * Activity the clip is played through. Holding it here keeps the activity reachable until the
     * callback has run.
     */
    final JumpIndexActivity activity;

    @Override
    public Object invoke() {
        // Function0 must return a value, so the Kotlin Unit singleton is returned after the sound
        // has been requested.
        playDelayedSound();
        return Unit.INSTANCE;
    }

    /**
     * Returns nothing itself; its only effect is the sound request inside playSound$default.
     */
    public final void playDelayedSound() {
        // Types without a case, such as 1, 22, 30 to 32 or 45, fall through and play nothing.
        // Every call passes mask 14, which is bits 2, 4 and 8. So the 0.0F volumes and the loop 0
        // are replaced by 1.0F, 1.0F and 0, and each clip plays once at full volume.
        switch (type) {
            case 15:
                JumpIndexActivity.playSound$default(activity, 49, 0.0F, 0.0F, 0, 14, null);
                break;
            case 16:
                JumpIndexActivity.playSound$default(activity, 48, 0.0F, 0.0F, 0, 14, null);
                break;
            case 17:
                JumpIndexActivity.playSound$default(activity, 57, 0.0F, 0.0F, 0, 14, null);
                break;
            case 18:
                JumpIndexActivity.playSound$default(activity, 52, 0.0F, 0.0F, 0, 14, null);
                break;
            case 19:
                JumpIndexActivity.playSound$default(activity, 46, 0.0F, 0.0F, 0, 14, null);
                break;
            case 20:
                JumpIndexActivity.playSound$default(activity, 53, 0.0F, 0.0F, 0, 14, null);
                break;
            case 21:
                JumpIndexActivity.playSound$default(activity, 51, 0.0F, 0.0F, 0, 14, null);
                break;
            case 23:
            // 2017 shares its clip with 23, and 2018 shares with 24 below. This is the same
            // pairing playIntroSound uses.
            case 2017:
                JumpIndexActivity.playSound$default(activity, 50, 0.0F, 0.0F, 0, 14, null);
                break;
            case 24:
            case 2018:
                JumpIndexActivity.playSound$default(activity, 47, 0.0F, 0.0F, 0, 14, null);
                break;
            case 25:
                JumpIndexActivity.playSound$default(activity, 56, 0.0F, 0.0F, 0, 14, null);
                break;
            case 26:
                JumpIndexActivity.playSound$default(activity, 44, 0.0F, 0.0F, 0, 14, null);
                break;
            case 27:
                JumpIndexActivity.playSound$default(activity, 58, 0.0F, 0.0F, 0, 14, null);
                break;
            case 28:
                JumpIndexActivity.playSound$default(activity, 54, 0.0F, 0.0F, 0, 14, null);
                break;
            case 29:
                JumpIndexActivity.playSound$default(activity, 45, 0.0F, 0.0F, 0, 14, null);
                break;
            case 33:
                JumpIndexActivity.playSound$default(activity, 72, 0.0F, 0.0F, 0, 14, null);
                break;
            case 34:
                JumpIndexActivity.playSound$default(activity, 73, 0.0F, 0.0F, 0, 14, null);
                break;
            case 35:
                JumpIndexActivity.playSound$default(activity, 74, 0.0F, 0.0F, 0, 14, null);
                break;
            case 36:
                JumpIndexActivity.playSound$default(activity, 75, 0.0F, 0.0F, 0, 14, null);
                break;
            case 37:
                JumpIndexActivity.playSound$default(activity, 76, 0.0F, 0.0F, 0, 14, null);
                break;
            case 38:
                JumpIndexActivity.playSound$default(activity, 77, 0.0F, 0.0F, 0, 14, null);
                break;
            case 39:
                JumpIndexActivity.playSound$default(activity, 78, 0.0F, 0.0F, 0, 14, null);
                break;
            case 40:
                JumpIndexActivity.playSound$default(activity, 79, 0.0F, 0.0F, 0, 14, null);
                break;
            case 41:
                JumpIndexActivity.playSound$default(activity, 80, 0.0F, 0.0F, 0, 14, null);
                break;
            case 42:
                JumpIndexActivity.playSound$default(activity, 81, 0.0F, 0.0F, 0, 14, null);
                break;
            // For types 1000 to 1012 the id is always one above the clip playGuideSound played at
            // once. For example, 1000 plays 245 immediately and 246 here, and 1012 plays 269 then
            // 270.
            case 1000:
                JumpIndexActivity.playSound$default(activity, 246, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1001:
                JumpIndexActivity.playSound$default(activity, 248, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1002:
                JumpIndexActivity.playSound$default(activity, 250, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1003:
                JumpIndexActivity.playSound$default(activity, 252, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1004:
                JumpIndexActivity.playSound$default(activity, 254, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1005:
                JumpIndexActivity.playSound$default(activity, 256, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1006:
                JumpIndexActivity.playSound$default(activity, 258, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1007:
                JumpIndexActivity.playSound$default(activity, 260, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1008:
                JumpIndexActivity.playSound$default(activity, 262, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1009:
                JumpIndexActivity.playSound$default(activity, 264, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1010:
                JumpIndexActivity.playSound$default(activity, 266, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1011:
                JumpIndexActivity.playSound$default(activity, 268, 0.0F, 0.0F, 0, 14, null);
                break;
            case 1012:
                JumpIndexActivity.playSound$default(activity, 270, 0.0F, 0.0F, 0, 14, null);
                break;
        }

    }

    DelayedSoundAction(int type, JumpIndexActivity activity) {
        // Passes arity 0 to Lambda, matching Function0's zero parameters.
        super(0);
        this.type = type;
        this.activity = activity;
    }
}

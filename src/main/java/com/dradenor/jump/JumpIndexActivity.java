/*
 * Drives the sound side of a sport session on top of JumpBaseActivity. The overridden hooks
 * (prepare steps, game start, score and count changes, remaining time, action hints, finish) each
 * turn the sport type, mode flags and incoming values into sound ids played through the shared
 * SoundPoolManager. Background music uses one lazily created, looping MediaPlayer whose track
 * selectBgmResId picks by type; playBgm, resumeBgm, pauseBgm and releaseBgm drive it. The fields
 * stopped and bgmPending carry a music start across an onStop/onResume gap. currentSoundId
 * remembers the prepare clip so later stops can target it, while lastState and consecutiveCount
 * keep score history between onScoreChanged calls.
 */
package com.dradenor.jump;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dradenor.jump.models.DyHelper;
import com.dradenor.jump.models.ImgInfo;
import com.dradenor.jump.models.TransferModel;
import com.dradenor.jump.report.JumpStatsBase;
import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.JumpPreferenceHelper;
import com.dradenor.jump.utils.PagCarousel;
import com.dradenor.jump.utils.SportTypeUtils;

import java.io.IOException;
import java.util.List;

public class JumpIndexActivity extends JumpBaseActivity {
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the player must only be reached from one
     * thread. The first call to getMediaPlayer creates it, whether that comes from playBgm,
     * onStop, pauseBgm or even releaseBgm during onDestroy.
     */
    private final Lazy<MediaPlayer> mMediaPlayer$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<MediaPlayer>() {
        @Override
        public MediaPlayer invoke() {
            // Creating the player also records which track was chosen. playBgm later compares
            // bgmResId against a fresh selection to decide whether to re-prepare.
            JumpIndexActivity.this.bgmResId = JumpIndexActivity.this.selectBgmResId();
            try {
                // MediaPlayer.create returns null when creation fails. The setLooping call then
                // throws a NullPointerException, so both a null result and an exception end up in
                // the fallback below.
                MediaPlayer player = MediaPlayer.create(JumpIndexActivity.this, JumpIndexActivity.this.bgmResId);
                player.setLooping(true);
                return player;
            } catch (Throwable e) {
                // fall back to the default background music
                MediaPlayer fallback = MediaPlayer.create(JumpIndexActivity.this, JumpResources.Raw.bgm);
                fallback.setLooping(true);
                return fallback;
            }
        }
    });
    /**
     * After the first call, the same player instance is returned every time.
     */
    private MediaPlayer getMediaPlayer() {
        return mMediaPlayer$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The type extra defaults to 1 when it is missing.
        setType(getIntent().getIntExtra("type", 1));
        boolean z = getIntent().getIntExtra("sportSceneType", 0) == 3;
        String planId = getIntent().getStringExtra("planId");
        // A missing planId is treated like an empty one, so the flag is true only for a non-empty
        // id.
        SportTypeUtils.setHasPlanId((planId == null ? "" : planId).length() > 0);
        SportTypeUtils.setSceneTypeThree(getIntent().getIntExtra("sportSceneType", 0) == 3);
        // Sounds for this type are requested, with the scene-three flag, before the base class
        // starts.
        SoundPoolManager.loadSounds$default(SoundPoolManager.Companion.getInstance(), null, getType(), false, z, false, 20, null);
        // Runs last, so the type, the SportTypeUtils flags and the sound loading are already in
        // place when JumpBaseActivity.onCreate executes.
        super.onCreate(bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set first, so any onGameStarted arriving while stopped is deferred through bgmPending
        // instead of starting music.
        stopped = true;
        try {
            // Whether music was playing must be read before pauseBgm runs, because isPlaying is
            // false after the pause. The OR keeps a request that onGameStarted recorded while the
            // activity was stopped.
            bgmPending = bgmPending || (isBgmEnabled() && getMediaPlayer().isPlaying());
        } catch (Throwable e) {
            // playback errors are ignored
        }
        pauseBgm();
    }

    /**
     * Clears the flag so a later game start may start music; resumeBgm continues from the paused
     * position, only when music was playing at onStop or a game started meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // Clearing the flag before resuming means a second onResume without an onStop in between
        // does nothing.
        if (bgmPending) {
            bgmPending = false;
            resumeBgm();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Sounds stop first, then the music player is stopped and released, then the sound
            // pool. All steps share one try, so a throw in any step skips the ones after it.
            // releaseBgm goes through getMediaPlayer, so a player that never existed is created
            // here only to be released.
            SoundPoolManager.Companion.getInstance().stopAll();
            releaseBgm();
            releaseSounds();
        } catch (Throwable e) {
            // cleanup failures are ignored
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Nothing audio-related happens on pause; music is handled in onStop and onResume.
        super.onPause();
    }

    @Override
    public void playPrepareSound(boolean z) {
        // Checked in order: type 57, then 13, then 14, then ad types, else 17. For example, type
        // 14 gives 186.
        int i = getType() == 57 ? 279 : getType() == 13 ? 185 : getType() == 14 ? 186 : SportTypeUtils.isAdType(getType()) ? 61 : 17;
        // None of the candidates is 0, so stopSound uses the chosen value itself rather than
        // falling back to currentSoundId.
        stopSound(i);

        if (z) {
            // After a 1200 delay on the main-looper handler the clip plays once. Until the
            // runnable runs, currentSoundId still holds the previous id, so a stop issued in
            // between targets that older id.
            handler.postDelayed(() -> {
                currentSoundId = playOnceSound(i);
            }, 1200L);
        } else {
            currentSoundId = playOnceSound(i);
        }
    }

    @Override
    public void onPrepareStep(int i) {
        // Only step 3 produces sound; other steps are ignored.
        if (i == 3) {
            playSound(1, 1.0f, 1.0f, 0);
            // Partner mode swaps in its own clip for the step-3 cue.
            playSound(isPartnerMode() ? 287 : 11, 1.0f, 1.0f, 0);
        }

    }

    /**
     * True from onStop until the next onResume.
     */
    private boolean stopped;
    /**
     * Set when music should start or continue on the next onResume. It is cleared there and in
     * onGameFinished.
     */
    private boolean bgmPending;
    /**
     * Bound to the main looper, so delayed prepare clips run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onPrepareFinished(int i, int i2) {
        JumpStatsBase stats = getJumpStats();
        if (stats != null) {
            // Sends event EUE_016 with the two incoming values and the current type and source.
            JumpStatsBase.buryPoint(stats, "EUE_016", getType(), getJumpFrom(), 0, i, i2, null, null, null, getStatsTag(), 0, 1480, null);
        }
        // Stops the clip playPrepareSound stored before the start cues play.
        stopSound(this.currentSoundId);
        playSound(0, 1.0f, 1.0f, 0);
        playSound(isPartnerMode() ? 289 : 10, 1.0f, 1.0f, 0);
        // Only alt types reset here. They return to the fields' initial values (state 1, streak
        // 0), so each round's level changes in onScoreChanged are judged from state 1.
        if (SportTypeUtils.isAltType(getType())) {
            lastState = 1;
            consecutiveCount = 0;
        }

    }

    @Override
    public void onGameStarted() {
        // Reports EUE_015 with the camera state text, source and type before any music decision.
        EventReporter.reportEvent("EUE_015", "start_status", JumpPreferenceHelper.INSTANCE.getCameraStateText(), "jumpfrom", getJumpFrom(), "type", String.valueOf(getType()));
        if (!stopped) {
            playBgm();
        } else {
            // onResume will then call resumeBgm. That starts the player without seekTo(0) and
            // without re-checking the track, unlike playBgm.
            bgmPending = true;
        }

    }

    @Override
    public void playIntroSound(int i) {
        // Whatever clip currentSoundId names is stopped before the intro plays.
        int i2 = currentSoundId;

        stopSound(i2);
        // In dynamic mode one fixed clip replaces the whole per-type lookup.
        if (DyHelper.INSTANCE.isDynamic()) {
            playSound(85, 1.0f, 1.0f, 0);
        } else {
            if (isSetMode()) {
                // In set mode the type passed in is mapped through resolveType before the lookup,
                // just as playGuideSound and selectBgmResId do.
                i = SportTypeUtils.resolveType(i);
            }

            switch (i) {
                case 1:
                    // Type 1 picks 288 in partner mode, else 210 when the config is rope-rank,
                    // else 190. Types 1 to 7 all use 288 in partner mode; from 11 upward, partner
                    // mode has no effect here.
                    playSound(isPartnerMode() ? 288 : (getSportConfig().isRopeRank() ? 210 : 190), 1.0f, 1.0f, 0);
                    break;
                case 2:
                    playSound(isPartnerMode() ? 288 : 191, 1.0f, 1.0f, 0);
                    break;
                case 3:
                    playSound(isPartnerMode() ? 288 : 192, 1.0f, 1.0f, 0);
                    break;
                case 4:
                    playSound(isPartnerMode() ? 288 : 190, 1.0f, 1.0f, 0);
                    break;
                case 5:
                    playSound(isPartnerMode() ? 288 : 191, 1.0f, 1.0f, 0);
                    break;
                case 6:
                    playSound(isPartnerMode() ? 288 : 192, 1.0f, 1.0f, 0);
                    break;
                case 7:
                    playSound(isPartnerMode() ? 288 : 190, 1.0f, 1.0f, 0);
                    break;
                case 11:
                    playSound(196, 1.0f, 1.0f, 0);
                    break;
                case 12:
                    playSound(182, 1.0f, 1.0f, 0);
                    break;
                case 13:
                    playSound(194, 1.0f, 1.0f, 0);
                    break;
                case 14:
                    playSound(197, 1.0f, 1.0f, 0);
                    break;
                case 15:
                    playSound(209, 1.0f, 1.0f, 0);
                    break;
                case 16:
                    playSound(195, 1.0f, 1.0f, 0);
                    break;
                case 17:
                    playSound(200, 1.0f, 1.0f, 0);
                    break;
                case 18:
                    playSound(198, 1.0f, 1.0f, 0);
                    break;
                case 19:
                    playSound(193, 1.0f, 1.0f, 0);
                    break;
                case 20:
                    playSound(208, 1.0f, 1.0f, 0);
                    break;
                case 21:
                    playSound(199, 1.0f, 1.0f, 0);
                    break;
                case 23:
                case 2017:
                    playSound(32, 1.0f, 1.0f, 0);
                    break;
                case 24:
                case 2018:
                    playSound(31, 1.0f, 1.0f, 0);
                    break;
                case 25:
                    playSound(33, 1.0f, 1.0f, 0);
                    break;
                case 26:
                    playSound(34, 1.0f, 1.0f, 0);
                    break;
                case 27:
                    playSound(35, 1.0f, 1.0f, 0);
                    break;
                case 28:
                    playSound(36, 1.0f, 1.0f, 0);
                    break;
                case 29:
                    playSound(37, 1.0f, 1.0f, 0);
                    break;
                // 2015 shares with 30 and 2016 with 31, in the same way as 2017/23 and 2018/24
                // above. Types with no case play nothing, but the earlier stop has still happened.
                case 30:
                case 2015:
                    playSound(28, 1.0f, 1.0f, 0);
                    break;
                case 31:
                case 2016:
                    playSound(29, 1.0f, 1.0f, 0);
                    break;
                case 32:
                    playSound(30, 1.0f, 1.0f, 0);
                    break;
                case 33:
                    playSound(62, 1.0f, 1.0f, 0);
                    break;
                case 34:
                    playSound(63, 1.0f, 1.0f, 0);
                    break;
                case 35:
                    playSound(64, 1.0f, 1.0f, 0);
                    break;
                case 36:
                    playSound(65, 1.0f, 1.0f, 0);
                    break;
                case 37:
                    playSound(66, 1.0f, 1.0f, 0);
                    break;
                case 38:
                    playSound(67, 1.0f, 1.0f, 0);
                    break;
                case 39:
                    playSound(68, 1.0f, 1.0f, 0);
                    break;
                case 40:
                    playSound(69, 1.0f, 1.0f, 0);
                    break;
                case 41:
                    playSound(70, 1.0f, 1.0f, 0);
                    break;
                case 42:
                    playSound(71, 1.0f, 1.0f, 0);
                    break;
                case 45:
                    playSound(87, 1.0f, 1.0f, 0);
                    break;
                case 49:
                    playSound(91, 1.0f, 1.0f, 0);
                    break;
                case 50:
                    playSound(92, 1.0f, 1.0f, 0);
                    break;
                case 57:
                    playSound(273, 1.0f, 1.0f, 0);
                    break;
                case 58:
                    playSound(275, 1.0f, 1.0f, 0);
                    break;
                case 59:
                    playSound(274, 1.0f, 1.0f, 0);
                    break;
                case 1000:
                    playSound(232, 1.0f, 1.0f, 0);
                    break;
                case 1001:
                    playSound(233, 1.0f, 1.0f, 0);
                    break;
                case 1002:
                    playSound(234, 1.0f, 1.0f, 0);
                    break;
                case 1003:
                    playSound(235, 1.0f, 1.0f, 0);
                    break;
                case 1004:
                    playSound(236, 1.0f, 1.0f, 0);
                    break;
                case 1005:
                    playSound(237, 1.0f, 1.0f, 0);
                    break;
                case 1006:
                    playSound(238, 1.0f, 1.0f, 0);
                    break;
                case 1007:
                    playSound(239, 1.0f, 1.0f, 0);
                    break;
                case 1008:
                    playSound(240, 1.0f, 1.0f, 0);
                    break;
                case 1009:
                    playSound(241, 1.0f, 1.0f, 0);
                    break;
                case 1010:
                    playSound(242, 1.0f, 1.0f, 0);
                    break;
                case 1011:
                    playSound(243, 1.0f, 1.0f, 0);
                    break;
                case 1012:
                    playSound(244, 1.0f, 1.0f, 0);
                    break;
            }

        }
    }

    @Override
    public void playGuideSound() {
        // The same resolved type is handed to DelayedSoundAction, so the immediate clip and the
        // follow-up clip always agree.
        int type = isSetMode() ? SportTypeUtils.resolveType(getType()) : getType();
        switch (type) {
            // Only 1000 to 1012 get an immediate clip, each one id below its delayed counterpart.
            // For example, 1003 plays 251 now and 252 later.
            case 1000:
                playSound(245, 1.0f, 1.0f, 0);
                break;
            case 1001:
                playSound(247, 1.0f, 1.0f, 0);
                break;
            case 1002:
                playSound(249, 1.0f, 1.0f, 0);
                break;
            case 1003:
                playSound(251, 1.0f, 1.0f, 0);
                break;
            case 1004:
                playSound(253, 1.0f, 1.0f, 0);
                break;
            case 1005:
                playSound(255, 1.0f, 1.0f, 0);
                break;
            case 1006:
                playSound(257, 1.0f, 1.0f, 0);
                break;
            case 1007:
                playSound(259, 1.0f, 1.0f, 0);
                break;
            case 1008:
                playSound(261, 1.0f, 1.0f, 0);
                break;
            case 1009:
                playSound(263, 1.0f, 1.0f, 0);
                break;
            case 1010:
                playSound(265, 1.0f, 1.0f, 0);
                break;
            case 1011:
                playSound(267, 1.0f, 1.0f, 0);
                break;
            case 1012:
                playSound(269, 1.0f, 1.0f, 0);
                break;
        }
        // Scheduled for every type with a delay argument of 10000, even when nothing played above.
        // For example, type 15 plays nothing now and 49 later, through DelayedSoundAction.
        runDelayed(10000L, new DelayedSoundAction(type, this));
    }

    @Override
    public void onScoreChanged(int i, int i2, int i3, int i4, Object extra) {
        // A zero change returns at once, leaving lastState and consecutiveCount untouched.
        if (i3 != 0) {
            JumpStatsBase stats = getJumpStats();
            if (stats != null) {
                stats.onLevelChange(i);
            }

            boolean z = true;
            // z is true only for a positive change; a negative change leaves it false.
            if (i3 <= 0) {
                z = false;
            }

            // The streak counts only level-5 calls with i2 of 1 and a positive change.
            if (i == 5 && i2 == 1 && z) {
                int i5 = consecutiveCount + 1;
                consecutiveCount = i5;
                // Every fifth streak hit plays 183 and returns. For example, a count of 4 becomes
                // 5, and 5 % 5 == 0 triggers it. That return also skips the lastState comparison
                // below for this call.
                if (i5 % 5 == 0) {
                    playSound(183, 1.0f, 1.0f, 0);
                    return;
                }
            } else if (i != 5 || z || i2 == 1) {
                consecutiveCount = 0;
            }

            // A change of level plays a rising pair when the new level is higher and a falling
            // pair otherwise, then records the level. The per-type clips below play only when the
            // level is unchanged.
            if (i != lastState) {
                if (i > lastState) {
                    playSound(177, 1.0f, 1.0f, 0);
                    playSound(184, 1.0f, 1.0f, 0);
                } else {
                    playSound(176, 1.0f, 1.0f, 0);
                    playSound(175, 1.0f, 1.0f, 0);
                }

                lastState = i;
            } else if (i2 == 2) {
                if (z) {
                    playSound(180, 1.0f, 1.0f, 0);
                }
            } else if (z) {
                // Only i4 values 12, 49, 50 and 45 produce a sound for a positive change; any
                // other value is silent.
                switch (i4) {
                    case 12:
                    case 49:
                    case 50:
                        // Intrinsics.areEqual boxes 0 to an Integer and uses equals, so a Long 0
                        // or null does not match. For example, i4 50 with extra 0 plays 94, while
                        // i4 50 with extra 1 plays the level clip.
                        if (i4 != 50 || !Intrinsics.areEqual(extra, 0)) {
                            switch (i) {
                                case 1:
                                    playSound(165, 1.0f, 1.0f, 0);
                                    return;
                                case 2:
                                    playSound(166, 1.0f, 1.0f, 0);
                                    return;
                                case 3:
                                    playSound(167, 1.0f, 1.0f, 0);
                                    return;
                                case 4:
                                    playSound(168, 1.0f, 1.0f, 0);
                                    return;
                                case 5:
                                    playSound(169, 1.0f, 1.0f, 0);
                                    return;
                            }
                            // Levels outside 1 to 5 return without a sound.
                            return;
                        }

                        playSound(94, 1.0f, 1.0f, 0);
                        break;
                    case 45:
                        playSound(88, 1.0f, 1.0f, 0);
                        return;
                    default:
                        return;
                }
            } else if (i4 == 45) {
                playSound(89, 1.0f, 1.0f, 0);
            } else {
                playSound(179, 1.0f, 1.0f, 0);
            }

        }
    }

    @Override
    public void onCountChanged(int i) {
        // Alt types get no count sounds at all, not even the tick.
        if (SportTypeUtils.isAltType(getType())) {
            return;
        }

        if (i > 0) {
            // Every positive count plays this tick at 0.8 volume, on top of any milestone clip
            // chosen below.
            playSound(207, 0.8F, 0.8F, 0);
        }

        // For pair types, two marks relative to the target override the default table. With a
        // target of 100, count 80 plays 18 and 50 plays 19. With a target of 40, both marks equal
        // 20 and the first check wins, giving 18. Integer division makes a target of 101 halve to
        // 50.
        if (SportTypeUtils.isPairType(getType())) {
            if (i == getTargetCount() - 20) {
                playSound(18, 1.0F, 1.0F, 0);
            } else if (i == getTargetCount() / 2) {
                playSound(19, 1.0F, 1.0F, 0);
            } else {
                playSoundForDefault(i);
            }
        } else {
            // Pick the count announcements by sport type
            if (getType() == 11) {
                playSoundForType11(i);
            } else if (getType() == 13) {
                playSoundForType13(i);
            } else if (getType() == 14) {
                playSoundForType14(i);
            } else if (SportTypeUtils.isRankedType(getType())) {
                playSoundForTypeDefaultScale(i);
            } else if (SportTypeUtils.isCompetitionType(getType())) {
                playSoundForCompetitionType(i);
            } else if (SportTypeUtils.isTimedType(getType())) {
                playSoundForTimedType(i);
            } else {
                playSoundForDefault(i);
            }
        }
    }

    /**
     * Milestones every 5 up to 80, then 100, 120 and 150 to 300 in steps of 50. Counts without a
     * case are silent. As in every non-partner table, count 100 maps to 102.
     */
    private void playSoundForType13(int cnt) {
        switch (cnt) {
            case 5:
                playSound(141, 1.0f, 1.0f, 0);
                break;
            case 10:
                playSound(142, 1.0f, 1.0f, 0);
                break;
            case 15:
                playSound(143, 1.0f, 1.0f, 0);
                break;
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 25:
                playSound(144, 1.0f, 1.0f, 0);
                break;
            case 30:
                playSound(145, 1.0f, 1.0f, 0);
                break;
            case 35:
                playSound(146, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 45:
                playSound(148, 1.0f, 1.0f, 0);
                break;
            case 50:
                playSound(149, 1.0f, 1.0f, 0);
                break;
            case 55:
                playSound(150, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 65:
                playSound(152, 1.0f, 1.0f, 0);
                break;
            case 70:
                playSound(153, 1.0f, 1.0f, 0);
                break;
            case 75:
                playSound(154, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 150:
                playSound(103, 1.0f, 1.0f, 0);
                break;
            case 200:
                playSound(104, 1.0f, 1.0f, 0);
                break;
            case 250:
                playSound(105, 1.0f, 1.0f, 0);
                break;
            case 300:
                playSound(106, 1.0f, 1.0f, 0);
                break;
        }
    }

    /**
     * Matches the type-11 table through 180, but continues with 220, 240, 260 and 280 instead of
     * 200, 250 and 300.
     */
    private void playSoundForTypeDefaultScale(int cnt) {
        switch (cnt) {
            case 5:
                playSound(141, 1.0f, 1.0f, 0);
                break;
            case 10:
                playSound(142, 1.0f, 1.0f, 0);
                break;
            case 15:
                playSound(143, 1.0f, 1.0f, 0);
                break;
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 25:
                playSound(144, 1.0f, 1.0f, 0);
                break;
            case 30:
                playSound(145, 1.0f, 1.0f, 0);
                break;
            case 35:
                playSound(146, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 45:
                playSound(148, 1.0f, 1.0f, 0);
                break;
            case 50:
                playSound(149, 1.0f, 1.0f, 0);
                break;
            case 55:
                playSound(150, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 70:
                playSound(153, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 90:
                playSound(156, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 180:
                playSound(160, 1.0f, 1.0f, 0);
                break;
            case 220:
                playSound(161, 1.0f, 1.0f, 0);
                break;
            case 240:
                playSound(162, 1.0f, 1.0f, 0);
                break;
            case 260:
                playSound(163, 1.0f, 1.0f, 0);
                break;
            case 280:
                playSound(164, 1.0f, 1.0f, 0);
                break;
        }
    }

    /**
     * Steps of 10 up to 60 with no 70, then the same upper marks as the scaled table. For every
     * count they share, the two tables use the same id.
     */
    private void playSoundForCompetitionType(int cnt) {
        switch (cnt) {
            case 10:
                playSound(142, 1.0f, 1.0f, 0);
                break;
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 30:
                playSound(145, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 50:
                playSound(149, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 90:
                playSound(156, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 180:
                playSound(160, 1.0f, 1.0f, 0);
                break;
            case 220:
                playSound(161, 1.0f, 1.0f, 0);
                break;
            case 240:
                playSound(162, 1.0f, 1.0f, 0);
                break;
            case 260:
                playSound(163, 1.0f, 1.0f, 0);
                break;
            case 280:
                playSound(164, 1.0f, 1.0f, 0);
                break;
        }
    }


    /**
     * Steps of 20 up to 360 plus 400, with no 380. Its 300 maps to 38, while the type-14 table
     * maps 300 to 106.
     */
    private void playSoundForTimedType(int cnt) {
        switch (cnt) {
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 140:
                playSound(158, 1.0f, 1.0f, 0);
                break;
            case 160:
                playSound(159, 1.0f, 1.0f, 0);
                break;
            case 180:
                playSound(160, 1.0f, 1.0f, 0);
                break;
            case 200:
                playSound(104, 1.0f, 1.0f, 0);
                break;
            case 220:
                playSound(161, 1.0f, 1.0f, 0);
                break;
            case 240:
                playSound(162, 1.0f, 1.0f, 0);
                break;
            case 260:
                playSound(163, 1.0f, 1.0f, 0);
                break;
            case 280:
                playSound(164, 1.0f, 1.0f, 0);
                break;
            case 300:
                playSound(38, 1.0f, 1.0f, 0);
                break;
            case 320:
                playSound(39, 1.0f, 1.0f, 0);
                break;
            case 340:
                playSound(40, 1.0f, 1.0f, 0);
                break;
            case 360:
                playSound(41, 1.0f, 1.0f, 0);
                break;
            case 400:
                playSound(43, 1.0f, 1.0f, 0);
                break;
        }
    }

    /**
     * Identical to the timed table up to 280; after that it has only 300, with a different id.
     */
    private void playSoundForType14(int cnt) {
        switch (cnt) {
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 140:
                playSound(158, 1.0f, 1.0f, 0);
                break;
            case 160:
                playSound(159, 1.0f, 1.0f, 0);
                break;
            case 180:
                playSound(160, 1.0f, 1.0f, 0);
                break;
            case 200:
                playSound(104, 1.0f, 1.0f, 0);
                break;
            case 220:
                playSound(161, 1.0f, 1.0f, 0);
                break;
            case 240:
                playSound(162, 1.0f, 1.0f, 0);
                break;
            case 260:
                playSound(163, 1.0f, 1.0f, 0);
                break;
            case 280:
                playSound(164, 1.0f, 1.0f, 0);
                break;
            case 300:
                playSound(106, 1.0f, 1.0f, 0);
                break;
        }
    }


    /**
     * Steps of 5 up to 60, then 70 to 120 sparsely, then 180, 200, 250 and 300.
     */
    private void playSoundForType11(int cnt) {
        switch (cnt) {
            case 5:
                playSound(141, 1.0f, 1.0f, 0);
                break;
            case 10:
                playSound(142, 1.0f, 1.0f, 0);
                break;
            case 15:
                playSound(143, 1.0f, 1.0f, 0);
                break;
            case 20:
                playSound(121, 1.0f, 1.0f, 0);
                break;
            case 25:
                playSound(144, 1.0f, 1.0f, 0);
                break;
            case 30:
                playSound(145, 1.0f, 1.0f, 0);
                break;
            case 35:
                playSound(146, 1.0f, 1.0f, 0);
                break;
            case 40:
                playSound(147, 1.0f, 1.0f, 0);
                break;
            case 45:
                playSound(148, 1.0f, 1.0f, 0);
                break;
            case 50:
                playSound(149, 1.0f, 1.0f, 0);
                break;
            case 55:
                playSound(150, 1.0f, 1.0f, 0);
                break;
            case 60:
                playSound(151, 1.0f, 1.0f, 0);
                break;
            case 70:
                playSound(153, 1.0f, 1.0f, 0);
                break;
            case 80:
                playSound(155, 1.0f, 1.0f, 0);
                break;
            case 90:
                playSound(156, 1.0f, 1.0f, 0);
                break;
            case 100:
                playSound(102, 1.0f, 1.0f, 0);
                break;
            case 120:
                playSound(157, 1.0f, 1.0f, 0);
                break;
            case 180:
                playSound(160, 1.0f, 1.0f, 0);
                break;
            case 200:
                playSound(104, 1.0f, 1.0f, 0);
                break;
            case 250:
                playSound(105, 1.0f, 1.0f, 0);
                break;
            case 300:
                playSound(106, 1.0f, 1.0f, 0);
                break;
        }
    }

    private void playSoundForDefault(int i) {
        // Partner mode uses its own ids at every 20 up to 300, then 340, 380 and 400. Otherwise it
        // marks every 20 up to 280, plus 50, 150, 250 and every 50 from 300 to 1000.
        if (isPartnerMode()) {
            switch(i) {
                case 20:
                    playSound(295, 1.0F, 1.0F, 0);
                    break;
                case 40:
                    playSound(296, 1.0F, 1.0F, 0);
                    break;
                case 60:
                    playSound(297, 1.0F, 1.0F, 0);
                    break;
                case 80:
                    playSound(298, 1.0F, 1.0F, 0);
                    break;
                case 100:
                    playSound(299, 1.0F, 1.0F, 0);
                    break;
                case 120:
                    playSound(300, 1.0F, 1.0F, 0);
                    break;
                case 140:
                    playSound(301, 1.0F, 1.0F, 0);
                    break;
                case 160:
                    playSound(302, 1.0F, 1.0F, 0);
                    break;
                case 180:
                    playSound(303, 1.0F, 1.0F, 0);
                    break;
                case 200:
                    playSound(304, 1.0F, 1.0F, 0);
                    break;
                case 220:
                    playSound(305, 1.0F, 1.0F, 0);
                    break;
                case 240:
                    playSound(306, 1.0F, 1.0F, 0);
                    break;
                case 260:
                    playSound(307, 1.0F, 1.0F, 0);
                    break;
                case 280:
                    playSound(308, 1.0F, 1.0F, 0);
                    break;
                case 300:
                    playSound(309, 1.0F, 1.0F, 0);
                    break;
                case 340:
                    playSound(310, 1.0F, 1.0F, 0);
                    break;
                case 380:
                    playSound(311, 1.0F, 1.0F, 0);
                    break;
                case 400:
                    playSound(312, 1.0F, 1.0F, 0);
            }
        } else {
            switch(i) {
                case 20:
                    playSound(121, 1.0F, 1.0F, 0);
                    break;
                case 40:
                    playSound(122, 1.0F, 1.0F, 0);
                    break;
                case 50:
                    playSound(101, 1.0F, 1.0F, 0);
                    break;
                case 60:
                    playSound(123, 1.0F, 1.0F, 0);
                    break;
                case 80:
                    playSound(124, 1.0F, 1.0F, 0);
                    break;
                case 100:
                    playSound(102, 1.0F, 1.0F, 0);
                    break;
                case 120:
                    playSound(125, 1.0F, 1.0F, 0);
                    break;
                case 140:
                    playSound(126, 1.0F, 1.0F, 0);
                    break;
                case 150:
                    playSound(103, 1.0F, 1.0F, 0);
                    break;
                case 160:
                    playSound(127, 1.0F, 1.0F, 0);
                    break;
                case 180:
                    playSound(128, 1.0F, 1.0F, 0);
                    break;
                case 200:
                    playSound(104, 1.0F, 1.0F, 0);
                    break;
                case 220:
                    playSound(129, 1.0F, 1.0F, 0);
                    break;
                case 240:
                    playSound(130, 1.0F, 1.0F, 0);
                    break;
                case 250:
                    playSound(105, 1.0F, 1.0F, 0);
                    break;
                case 260:
                    playSound(131, 1.0F, 1.0F, 0);
                    break;
                case 280:
                    playSound(132, 1.0F, 1.0F, 0);
                    break;
                case 300:
                    playSound(106, 1.0F, 1.0F, 0);
                    break;
                case 350:
                    playSound(107, 1.0F, 1.0F, 0);
                    break;
                case 400:
                    playSound(108, 1.0F, 1.0F, 0);
                    break;
                case 450:
                    playSound(109, 1.0F, 1.0F, 0);
                    break;
                case 500:
                    playSound(110, 1.0F, 1.0F, 0);
                    break;
                case 550:
                    playSound(111, 1.0F, 1.0F, 0);
                    break;
                case 600:
                    playSound(112, 1.0F, 1.0F, 0);
                    break;
                case 650:
                    playSound(113, 1.0F, 1.0F, 0);
                    break;
                case 700:
                    playSound(114, 1.0F, 1.0F, 0);
                    break;
                case 750:
                    playSound(115, 1.0F, 1.0F, 0);
                    break;
                case 800:
                    playSound(116, 1.0F, 1.0F, 0);
                    break;
                case 850:
                    playSound(117, 1.0F, 1.0F, 0);
                    break;
                case 900:
                    playSound(118, 1.0F, 1.0F, 0);
                    break;
                case 950:
                    playSound(119, 1.0F, 1.0F, 0);
                    break;
                case 1000:
                    playSound(120, 1.0F, 1.0F, 0);
                    break;
            }

        }
    }

    @Override
    public void onGameFinished(boolean z, boolean z2, int i, int i2) {
        JumpStatsBase stats = getJumpStats();
        // When there are no stats, String.valueOf receives a null Long and the value becomes the
        // text "null".
        String elapsed = String.valueOf(stats != null ? Long.valueOf(stats.getElapsedSeconds()) : null);
        JumpStatsBase finishStats = getJumpStats();
        if (finishStats != null) {
            String str = getJumpFrom();
            // Sends event EUE_017 with the elapsed text, "on" or "off" from z2, and the stats
            // count.
            JumpStatsBase.buryPoint(finishStats, "EUE_017", getType(), str, 0, i, i2, null, elapsed, z2 ? "on" : "off", getStatsTag(), getStatsCount(), 72, null);
        }

        // The finish pair plays only when z is true.
        if (z) {
            playSound(12, 1.0f, 1.0f, 0);
            playSound(83, 1.0f, 1.0f, 0);
        }

        // The pending flag is cleared first, so an onResume after the game ends does not bring
        // music back. Pausing rather than stopping lets a later playBgm call start() again.
        bgmPending = false;
        pauseBgm();
    }

    @Override
    public void onTimeUp() {
        // 0 makes stopSound fall back to currentSoundId.
        stopSound(0);
        playSound(4, 1.0f, 1.0f, 0);
        playSound(14, 1.0f, 1.0f, 0);
    }

    @Override
    public void onRemainingTime(int i) {
        // Every tick stops the clip held in currentSoundId before any cue plays.
        stopSound(0);
        // Checked in order, and the first match wins. With a duration of 20, 20 - 15 equals 5, so
        // at 5 only the partner carousel runs and the 5-second clips are skipped. With a duration
        // of 60, 45 triggers the carousel and 30 is the halfway mark.
        if (i == getDuration() - 15) {
            if (isPartnerMode()) {
                PagCarousel carousel = getPagCarousel();
                if (carousel != null) {
                    carousel.play(4);
                }
            }
        } else if (i == 10) {
            if (isPartnerMode()) {
                playSound(292, 1.0f, 1.0f, 0);
                PagCarousel carousel = getPagCarousel();
                if (carousel != null) {
                    carousel.play(2);
                }
            } else {
                playSound(15, 1.0f, 1.0f, 0);
            }
        } else if (i == 5) {
            playSound(3, 1.0f, 1.0f, 0);
            if (isPartnerMode()) {
                playSound(294, 1.0f, 1.0f, 0);
                PagCarousel carousel = getPagCarousel();
                if (carousel != null) {
                    carousel.play(3);
                }
            } else {
                playSound(13, 1.0f, 1.0f, 0);
            }
        } else if (i == getDuration() / 2) {
            // The halfway announcement needs a duration over 30, but the set-mode clip below does
            // not.
            if (getDuration() > 30) {
                if (isPartnerMode()) {
                    playSound(293, 1.0f, 1.0f, 0);
                    PagCarousel carousel = getPagCarousel();
                    if (carousel != null) {
                        carousel.play(1);
                    }
                } else {
                    playSound(16, 1.0f, 1.0f, 0);
                }
            }

            if (isSetMode() && (getType() == 30 || getType() == 2015)) {
                playSound(231, 1.0f, 1.0f, 0);
            }
        }

        // Independent of the chain above, so it can add to another cue. For example, with a
        // duration of 40 the halfway mark is 20, and both clips play.
        if (getType() == 36 && (i == 20 || i == 40)) {
            playSound(86, 1.0f, 1.0f, 0);
        }

    }

    @Override
    public void onActionHint(int i) {
        // Each hint id has its own timestamp and a 10000 millisecond cooldown, measured against
        // currentTimeMillis. The timestamp is updated only when the clip actually plays. Ids other
        // than 11, 12, 21, 31, 41, 42, 45, 46 and 49 are ignored.
        if (i != 11) {
            if (i != 12) {
                if (i != 21) {
                    if (i != 31) {
                        if (i != 49) {
                            if (i != 41) {
                                if (i != 42) {
                                    if (i != 45) {
                                        if (i == 46 && System.currentTimeMillis() - getLastTipTime46() >= 10000L) {
                                            setLastTipTime46(System.currentTimeMillis());
                                            playSound(188, 1.0f, 1.0f, 0);
                                        }
                                    } else if (System.currentTimeMillis() - getLastTipTime45() >= 10000L) {
                                        setLastTipTime45(System.currentTimeMillis());
                                        playSound(187, 1.0f, 1.0f, 0);
                                    }
                                } else if (System.currentTimeMillis() - getLastTipTime42() >= 10000L) {
                                    setLastTipTime42(System.currentTimeMillis());
                                    playSound(204, 1.0f, 1.0f, 0);
                                }
                            } else if (System.currentTimeMillis() - getLastTipTime41() >= 10000L) {
                                setLastTipTime41(System.currentTimeMillis());
                                playSound(203, 1.0f, 1.0f, 0);
                            }
                        } else if (System.currentTimeMillis() - getLastTipTime49() >= 10000L) {
                            setLastTipTime49(System.currentTimeMillis());
                            playSound(189, 1.0f, 1.0f, 0);
                        }
                    } else if (System.currentTimeMillis() - getLastTipTime31() >= 10000L) {
                        setLastTipTime31(System.currentTimeMillis());
                        playSound(206, 1.0f, 1.0f, 0);
                    }
                } else if (System.currentTimeMillis() - getLastTipTime21() >= 10000L) {
                    setLastTipTime21(System.currentTimeMillis());
                    playSound(205, 1.0f, 1.0f, 0);
                }
            } else if (System.currentTimeMillis() - getLastTipTime12() >= 10000L) {
                setLastTipTime12(System.currentTimeMillis());
                playSound(201, 1.0f, 1.0f, 0);
            }
        } else if (System.currentTimeMillis() - getLastTipTime11() >= 10000L) {
            setLastTipTime11(System.currentTimeMillis());
            playSound(202, 1.0f, 1.0f, 0);
        }

    }

    @Override
    public int playSoundWithLoop(int i, int i2) {
        // Plays at full volume with the given loop count and returns the id, so the caller can
        // pass it to stopSoundById later.
        return playSound(i, 1.0f, 1.0f, i2);
    }

    @Override
    public void stopSoundById(int i) {
        // Passing 0 stops the clip held in currentSoundId instead.
        stopSound(i);
    }

    public void playBgm() {
        // With music disabled or blocked, the player is not touched and is not even created.
        if (isBgmEnabled() && !isBgmBlocked()) {
            try {
                // Re-prepares when the freshly selected track differs from the loaded one. A
                // bgmResId of 0 means the player has not been created yet, so getMediaPlayer below
                // will load the right track itself. Partner mode always re-prepares, drawing a
                // random partner track on each start.
                if ((this.selectBgmResId() != this.bgmResId && this.bgmResId != 0) || isPartnerMode()) {
                    this.prepareBgm();
                }

                this.getMediaPlayer().start();
                // Starting and then seeking to 0 makes every playBgm call restart the track from
                // the beginning.
                this.getMediaPlayer().seekTo(0);
                // Volume uses the raw type, not the resolved set-mode type that picked the track.
                this.getMediaPlayer().setVolume(this.getVolumeForType(this.getType()), this.getVolumeForType(this.getType()));
            } catch (Throwable e) {
                // playback errors are ignored
            }

        }
    }

    public void resumeBgm() {
        if (isBgmEnabled() && !isBgmBlocked()) {
            try {
                // Unlike playBgm there is no seek and no track check, so playback continues from
                // where it was paused.
                this.getMediaPlayer().start();
                this.getMediaPlayer().setVolume(this.getVolumeForType(this.getType()), this.getVolumeForType(this.getType()));
            } catch (Throwable e) {
                // playback errors are ignored
            }

        }
    }

    public void pauseBgm() {
        try {
            // The enabled check comes first, so when music is disabled the lazy player is never
            // created here.
            if (isBgmEnabled() && getMediaPlayer().isPlaying()) {
                getMediaPlayer().pause();
            }
        } catch (Throwable e) {
            // playback errors are ignored
        }

    }

    public void stopBgm() {
        try {
            // Called without guards; errors from an invalid player state are swallowed by the
            // catch.
            getMediaPlayer().stop();
        } catch (Throwable e) {
            // playback errors are ignored
        }

    }

    public void releaseBgm() {
        stopBgm();

        try {
            // The Lazy keeps returning this released instance afterwards, so the method belongs
            // only at teardown. Later calls fail inside their own try blocks.
            getMediaPlayer().release();
        } catch (Throwable e) {
            // playback errors are ignored
        }

    }

    // Bridge applying the default volume and loop values selected by mask
    static int playSound$default(JumpIndexActivity activity, int resId, float leftVolume, float rightVolume, int loop, int mask, Object marker) {
        // Only a null marker is accepted; every caller shown passes null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playSound");
        }
        // Each set mask bit swaps in a default. For example, mask 14 (2|4|8) turns any given
        // volumes into 1.0F, 1.0F and any loop into 0.
        return activity.playSound(resId, (mask & 2) != 0 ? 1.0F : leftVolume, (mask & 4) != 0 ? 1.0F : rightVolume, (mask & 8) != 0 ? 0 : loop);
    }

    private int playSound(int resId, float leftVolume, float rightVolume, int loop) {
        // Plays through the single SoundPoolManager instance, tagged with the current type, and
        // returns the id the pool reports.
        return SoundPoolManager.playSound$default(SoundPoolManager.Companion.getInstance(), resId, null, leftVolume, rightVolume, getType(), loop, 2, null);
    }

    private int playOnceSound(int resId) {
        // Passes 0.0 volumes and loop 0 with a different mask from playSound. playPrepareSound
        // stores the returned id in currentSoundId.
        return SoundPoolManager.playSound$default(SoundPoolManager.Companion.getInstance(), resId, null, 0.0f, 0.0f, getType(), 0, 46, null);
    }

    /**
     * Id of the last prepare clip; stopSound falls back to it when given 0.
     */
    private int currentSoundId;
    /**
     * Track currently loaded in the player; 0 until the lazy player is first created.
     */
    private int bgmResId;
    /**
     * 0 means no track has yet been picked for types 57 to 59.
     */
    private int cachedBgmId = 0;
    /**
     * Streak of qualifying level-5 score changes; every fifth one plays a bonus clip.
     */
    private int consecutiveCount = 0;
    /**
     * Last level seen by onScoreChanged; starts at 1.
     */
    private int lastState = 1;

    public final void releaseSounds() {
        // Frees the whole shared pool, so no sounds can play through it afterwards.
        SoundPoolManager.Companion.getInstance().release();
    }

    private void stopSound(int soundId) {
        // 0 is a sentinel meaning the clip held in currentSoundId.
        SoundPoolManager.Companion.getInstance().stopSound((soundId == 0) ? currentSoundId : soundId);
    }

    @Override
    public void onPauseStateChanged(boolean b) {
        // true pauses the music, false resumes it from the paused position.
        if(b) {
            pauseBgm();
        } else {
            resumeBgm();
        }
    }

    private void prepareBgm() throws IOException {
        MediaPlayer player = getMediaPlayer();
        // reset returns the player to its idle state so a new data source can be set.
        player.reset();

        // Partner mode ignores the type table and draws one of the partner tracks.
        bgmResId = isPartnerMode() ? pickPartnerBgm() : selectBgmResId();
        AssetFileDescriptor descriptor = getResources().openRawResourceFd(bgmResId);

        if (descriptor != null) {
            // The descriptor is closed once setDataSource returns; the player does not need it
            // open after that.
            try (AssetFileDescriptor fd = descriptor) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setLooping(true);
            }
        }

        // A synchronous prepare. Its IOException or state errors reach playBgm's catch.
        player.prepare();
    }

    private int selectBgmResId() {
        // In set mode the type is resolved first, so the music follows the resolved sport.
        int type = isSetMode() ? SportTypeUtils.resolveType(getType()) : getType();

        // The first match wins. For example, type 29 gives bgm_music_24_29 and type 2017 gives
        // bgm_music_23.
        if (type == 13) return JumpResources.Raw.bgm_60;
        if (type == 14) return JumpResources.Raw.bgm_30;
        if (type == 12) return JumpResources.Raw.bgm_touch_ball;

        if (type == 23 || type == 2017) return JumpResources.Raw.bgm_music_23;
        if (type == 24 || type == 29 || type == 2018 || type == 41) return JumpResources.Raw.bgm_music_24_29;
        if (type == 28 || type == 36 || type == 37) return JumpResources.Raw.bgm_music_1;
        if (type == 19 || type == 34) return JumpResources.Raw.bgm_music_2;
        if (type == 15 || type == 35 || type == 25 || type == 26 || type == 38 || type == 39 || type == 40) return JumpResources.Raw.bgm_music_3;
        if (type == 21 || type == 33 || type == 42) return JumpResources.Raw.bgm_music_4;
        if (type == 18 || type == 27) return JumpResources.Raw.bgm_music_5;

        if (type == 45) return JumpResources.Raw.bgm_ks_ball;
        if (type == 49) return JumpResources.Raw.bgm_music_byphq;
        if (type == 50) return JumpResources.Raw.bgm_music_sxmq;

        // Covers 1000 to 1012 inclusive; 57 to 59 below take the non-repeating pick.
        if (1000 <= type && type < 1013) return JumpResources.Raw.bgm_want_dance;
        if (57 <= type && type < 60) return pickNonRepeatingBgm();

        return getDefaultBgmId();
    }

    /**
     * 获取一个不重复的背景音乐ID
     */
    private int pickNonRepeatingBgm() {
        // The cache makes repeated calls within one activity return the same track. Without it,
        // playBgm's comparison would differ on almost every call and force a re-prepare.
        if (cachedBgmId != 0) {
            return cachedBgmId;
        }

        // 1. 定义可选的音乐资源列表
        List<Integer> musicIds = CollectionsKt.listOf(
                JumpResources.Raw.bgm_music_6,
                JumpResources.Raw.bgm_music_7,
                JumpResources.Raw.bgm_music_8,
                JumpResources.Raw.bgm_music_9,
                JumpResources.Raw.bgm_music_10,
                JumpResources.Raw.bgm_music_11
        );
        // 2. 获取上一次使用的音乐ID
        int lastPlayedId = JumpPreferenceHelper.INSTANCE.getGameBgmId();

        // 3. 选择新的不重复音乐
        int selectedId = (lastPlayedId == 0)
                ? CollectionsKt.random(musicIds, Random.Default)
                : CollectionsKt.random(CollectionsKt.minus(musicIds, lastPlayedId), Random.Default);

        // 4. 更新缓存和存储
        cachedBgmId = selectedId;
        SportTypeUtils.showToast("lastBgmId:" + lastPlayedId + ", targetBgmId:" + selectedId);
        // Persisted, so the next activity instance excludes this track. If the stored id is not in
        // the list, minus removes nothing and all six stay candidates.
        JumpPreferenceHelper.INSTANCE.setGameBgmId(selectedId);

        return selectedId;
    }

    /**
     * 选择伴跑模式的背景音乐
     */
    private int pickPartnerBgm() {
        List<Integer> musicIds = CollectionsKt.listOf(
                JumpResources.Raw.bgm_partner_1,
                JumpResources.Raw.bgm_partner_2
        );
        // Drawn again on every call with no memory, so the same track can repeat.
        return CollectionsKt.random(musicIds, Random.Default);
    }

    /**
     * 获取指定运动类型的音量系数
     */
    private float getVolumeForType(int type) {
        // For example, type 2017 gets 1.2f and type 1 gets 0.75f.
        if (type == 23 || type == 24 || type == 29 ||
                type == 2017 || type == 2018) {
            return 1.2f;
        }
        return 0.75f;
    }

    /**
     * One shared Launcher; its private constructor prevents further instances.
     */
    public static final JumpIndexActivity.Launcher launcher = new JumpIndexActivity.Launcher();
    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context activity, int type, int crowdBizInt, String gtBehaviorId, String gtTaskId, String gtActivityId, int gtType, String jumpFrom, int isCrowdBiz, String planId, ImgInfo imgInfo, String videoSkimming, int sportSceneType, TransferModel transferModel) {
            // Builds the intent through JumpBaseActivity with every argument unchanged and starts
            // it from the given context.
            activity.startActivity(JumpBaseActivity.Companion.createIntent(activity, type, crowdBizInt, gtBehaviorId, gtTaskId, gtActivityId, gtType, jumpFrom, isCrowdBiz, planId, imgInfo, videoSkimming, sportSceneType, transferModel));
        }

        public final Intent createIntent(Context activity, String url) {
            // Only builds the intent for the URL and does not start it.
            return JumpBaseActivity.Companion.createIntent(activity, url);
        }
    }
}

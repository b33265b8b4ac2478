/*
 * Keeps one process-wide SoundPool and a SparseArray that maps this class's numeric sound keys to
 * the sample ids SoundPool returns, so callers play a prompt by key instead of by raw resource.
 * loadSounds builds the pool on first use and then fills keys for a sport type and for the error,
 * PK or start flags. loadSoundsById, loadNumberSounds, loadDetectSounds and loadCountSounds add
 * more keys into whatever pool exists, and store null when there is none. playSound looks a key
 * up, throttles a repeated error prompt and records stream ids that stopSound, stopAll and
 * stopCurrentStream later stop. release frees the pool, and loadSounds must run again before
 * anything can play; the static $default methods and the Companion class supply default arguments
 * and the getInstance accessor.
 */
package com.dradenor.jump;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.jump.router.SportRouteHelper;
import com.dradenor.jump.utils.LoadState;
import com.dradenor.jump.utils.SportTypeUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;

/**
 * SoundPool 音频管理器
 * 统一管理所有音效的加载、播放和释放
 */
public final class SoundPoolManager {

    /**
     * Two static fields point at one Companion object, so Companion.getInstance() and
     * companion.getInstance() reach the same singleton. It is built through the constructor that
     * takes a DefaultConstructorMarker, which ignores its null argument.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public static final Companion Companion = companion;
    /**
     * Built eagerly during class initialization, so the private constructor runs the first time
     * this class is touched, and with it the call to SportRouteHelper for the context. There is no
     * lazy path; every getInstance call returns this object.
     */
    private static final SoundPoolManager instance = new SoundPoolManager();
    /**
     * Null until loadSounds builds it, and null again after release. Every loader reads this field
     * afresh for each sample. When it is null the key is still stored, with a null value instead
     * of a sample id, and playSound later treats that as not loaded.
     */
    private SoundPool soundPool;
    /**
     * Maps numeric sound keys such as 17 or 203 to the sample ids returned by SoundPool.load. A
     * key is overwritten whenever a later load puts it again, and no method here removes keys, so
     * an entry can outlive the pool it was loaded into once release has run.
     */
    private final SparseArray<Integer> soundIds = new SparseArray<>();
    /**
     * Context returned by SportRouteHelper.INSTANCE.getApplication() when the singleton is built.
     * It is passed to every SoundPool.load call as the source of the raw resources.
     */
    private final Context context;
    /**
     * Key of the last error prompt, in the range 201 to 206, that playSound actually started. It
     * starts at 0, which no error key equals, so the first error prompt is never throttled.
     */
    private int lastSoundId;
    /**
     * Wall-clock time in milliseconds, from System.currentTimeMillis, at which that error prompt
     * was started. playSound compares it against a 3000 ms window.
     */
    private long lastPlayTime;
    /**
     * Stream id of the error prompt playSound last started, or 0 before any has played. It is
     * returned again when a repeat is throttled, and stopCurrentStream stops it before a different
     * error prompt plays.
     */
    private int currentStreamId;
    /**
     * Monitor used only by loadSounds while it creates the pool, so two callers that both pass the
     * first null check don't each build a pool.
     */
    private Object lock;
    /**
     * This flag is set by the first loadDetectSounds call and cleared by stopAll or release.
     */
    private boolean detectLoaded;
    /**
     * This flag is set by the first loadCountSounds call and cleared by stopAll or release.
     */
    private boolean countLoaded;
    /**
     * This holds the stream id last returned by play in playSoundId; stopSound(0) reads it.
     */
    private int lastStreamId;
    /**
     * Stream ids started through playSoundId since the last stopAll or release.
     */
    private final ArrayList<Integer> streamIds = new ArrayList<>();

    /**
     * Returns the eagerly built singleton; Companion.getInstance forwards here.
     */
    public static final SoundPoolManager getInstance() {
        return instance;
    }

    /**
     * Private, so the static instance field holds the object callers use. It only captures the
     * context and creates the lock, and leaves building the pool to loadSounds.
     */
    private SoundPoolManager() {
        // Read once here during class initialization. If SportRouteHelper later returns a
        // different application object, this manager keeps the first one for every load.
        this.context = SportRouteHelper.INSTANCE.getApplication();
        this.lock = new Object();
    }

    /**
     * Returns the live pool field, which is null before loadSounds and after release, so callers
     * must check it before use.
     */
    public final SoundPool getSoundPool() {
        return this.soundPool;
    }

    /**
     * Returns the same SparseArray this class writes to, not a copy, so a caller that edits it
     * changes what playSound finds. Values can be null for keys loaded while no pool existed.
     */
    public final SparseArray<Integer> getSoundIds() {
        return this.soundIds;
    }

    // Applies the default arguments selected by the bit mask.
    public static void loadSounds$default(
            SoundPoolManager manager,
            SoundPool.OnLoadCompleteListener listener,
            int type,
            boolean isError,
            boolean isPk,
            boolean isStart,
            int mask,
            Object marker) {
        // Bit 2 stands for type, 4 for isError, 8 for isPk and 16 for isStart. Bit 1 would be the
        // listener, which has no default here, so the listener passed in is always used. For
        // example, mask 30 with any arguments becomes loadSounds(listener, 0, false, false,
        // false). The marker argument is not read.
        if ((mask & 2) != 0) {
            type = 0;
        }

        if ((mask & 4) != 0) {
            isError = false;
        }

        if ((mask & 8) != 0) {
            isPk = false;
        }

        if ((mask & 16) != 0) {
            isStart = false;
        }

        // Forwards the resolved values. Which loader then runs depends on isStart, as decided
        // inside loadSounds.
        manager.loadSounds(listener, type, isError, isPk, isStart);
    }

    /**
     * Entry point that has to run before any sound can play, because it is the one place in this
     * class that creates the pool. Once a pool exists, it either loads only the two partner-start
     * keys or hands everything to loadSoundsInternal. The listener, type and flags matter only on
     * the second path.
     */
    public final void loadSounds(
            SoundPool.OnLoadCompleteListener listener,
            int type,
            boolean isError,
            boolean isPk,
            boolean isStart) {
        // Double-checked creation. The outer test skips the lock on every call after the first
        // success. The inner test under the lock stops a caller that waited on the lock from
        // replacing a pool another caller has just built.
        if (this.soundPool == null) {
            synchronized (this.lock) {
                if (this.soundPool == null) {
                    try {
                        SoundPool pool;
                        // API 21 and later use SoundPool.Builder with audio attributes that carry
                        // legacy stream type 3. Earlier releases fall back to the old constructor
                        // with the same stream type. Both paths cap the pool at 10 streams playing
                        // at once.
                        if (Build.VERSION.SDK_INT >= 21) {
                            AudioAttributes audioAttributes = (new AudioAttributes.Builder()).setLegacyStreamType(3).build();
                            pool = (new SoundPool.Builder()).setMaxStreams(10).setAudioAttributes(audioAttributes).build();
                        } else {
                            // The constructor arguments are maxStreams 10, streamType 3 and
                            // srcQuality 0, matching the limits set by the builder branch.
                            pool = new SoundPool(10, 3, 0);
                        }
                        // Stored only after the build returns. If either branch throws, the field
                        // stays null.
                        this.soundPool = pool;
                    } catch (Exception e) {
                        // A failure here is only printed. soundPool stays null, loading below
                        // still runs and stores every key it touches as null, so later plays
                        // return 0 instead of throwing.
                        e.printStackTrace();
                    }
                }
            }
        }

        // With isStart true, only keys 290 and 291 are loaded and listener, type, isError and isPk
        // are ignored. No load-complete listener is set on this path.
        if (isStart) {
            this.loadPartnerSounds();
        } else {
            // Mask 16 tells loadSoundsInternal$default to replace the isStart argument, and that
            // method's default is true, so this call always runs loadSoundsInternal with isStart
            // true. Trace: loadSounds(l, 1, false, false, false) reaches loadSoundsInternal(l, 1,
            // false, false, true). That call also loads the start keys, key 207 and the count
            // sounds from loadSportSounds.
            loadSoundsInternal$default(this, listener, type, isError, isPk, false, 16, null);
        }

    }

    /**
     * Loads the two keys used when loadSounds is called with isStart true, 290 and 291. It does
     * not check whether they were loaded before, so each call queues fresh loads of both files and
     * overwrites both keys with the new sample ids.
     */
    private final void loadPartnerSounds() {
        SparseArray<Integer> ids = this.soundIds;
        SoundPool pool = this.soundPool;
        Integer loaded;
        // Each step reads the pool field again. If it is null the key is still put, with a null
        // value, so a later playSound for 290 returns 0 rather than failing.
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_partner_7_day_bg, 1);
        } else {
            loaded = null;
        }

        // SparseArray.put stores a null value as given, so the key shows as present in getSoundIds
        // while get still returns null for it.
        ids.put(290, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_partner_7_day, 1);
        } else {
            loaded = null;
        }

        ids.put(291, loaded);
    }

    /**
     * Loads the type-specific keys without creating a pool, so loadSounds must have run first.
     * Mask 12 defaults isError and isPk to false, and the explicit isStart false stands because
     * bit 16 is clear. The start keys, key 207 and loadSportSounds are therefore skipped.
     * loadSoundsInternal still replaces any earlier load-complete listener with one that forwards
     * to a null listener, so completions after this call are no longer reported.
     */
    public final void loadSoundsById(int type) {
        loadSoundsInternal$default(this, (SoundPool.OnLoadCompleteListener) null, type, false, false, false, 12, (Object) null);
    }

    /**
     * Loads keys 287, 288 and 289 once per flag cycle. The flag is set before loading, so a call
     * made while the pool is null still marks the keys as done and stores nulls, until stopAll or
     * release clears the flag.
     */
    public final void loadDetectSounds() {
        if (!this.detectLoaded) {
            this.detectLoaded = true;
            SparseArray<Integer> ids = this.soundIds;
            SoundPool pool = this.soundPool;
            Integer loaded;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_detect_suc, 1);
            } else {
                loaded = null;
            }

            ids.put(289, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                // Key 288 gets one of five partner-name recordings, chosen at random by
                // getPartnerNameSoundId. The choice holds until the flag is cleared and this
                // method runs again.
                loaded = pool.load(this.context, this.getPartnerNameSoundId(), 1);
            } else {
                loaded = null;
            }

            ids.put(288, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_countdown_321, 1);
            } else {
                loaded = null;
            }

            ids.put(287, loaded);
        }
    }

    /**
     * Loads the partner count prompts once per flag cycle; loadNumberSounds calls it when
     * isPartnerEnabled passes. Three keys take a random variant: 292 from getRestSoundId, 293 from
     * getHalfPastSoundId and 313 from getAmazingSoundId. Key 294 and keys 295 to 312 load fixed
     * files.
     */
    public final void loadCountSounds() {
        if (!this.countLoaded) {
            this.countLoaded = true;
            SparseArray<Integer> ids = this.soundIds;
            SoundPool pool = this.soundPool;
            Integer loaded;
            if (pool != null) {
                // Each random getter is called once per load, so the variant stored under its key
                // is fixed. Playing key 292 again gives the same recording until the flag is
                // cleared and this method runs again.
                loaded = pool.load(this.context, this.getRestSoundId(), 1);
            } else {
                loaded = null;
            }

            ids.put(292, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_5_rest, 1);
            } else {
                loaded = null;
            }

            ids.put(294, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, this.getHalfPastSoundId(), 1);
            } else {
                loaded = null;
            }

            ids.put(293, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, this.getAmazingSoundId(), 1);
            } else {
                loaded = null;
            }

            ids.put(313, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                // Keys 295 to 309 step through count_20 to count_300 in twenties, so a count n in
                // that range sits at key 294 + n / 20. For n = 140 that is 294 + 7 = 301, which
                // matches voice_partner_count_140.
                loaded = pool.load(this.context, R.raw.voice_partner_count_20, 1);
            } else {
                loaded = null;
            }

            ids.put(295, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_40, 1);
            } else {
                loaded = null;
            }

            ids.put(296, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_60, 1);
            } else {
                loaded = null;
            }

            ids.put(297, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_80, 1);
            } else {
                loaded = null;
            }

            ids.put(298, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_100, 1);
            } else {
                loaded = null;
            }

            ids.put(299, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_120, 1);
            } else {
                loaded = null;
            }

            ids.put(300, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_140, 1);
            } else {
                loaded = null;
            }

            ids.put(301, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_160, 1);
            } else {
                loaded = null;
            }

            ids.put(302, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_180, 1);
            } else {
                loaded = null;
            }

            ids.put(303, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_200, 1);
            } else {
                loaded = null;
            }

            ids.put(304, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_220, 1);
            } else {
                loaded = null;
            }

            ids.put(305, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_240, 1);
            } else {
                loaded = null;
            }

            ids.put(306, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_260, 1);
            } else {
                loaded = null;
            }

            ids.put(307, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_280, 1);
            } else {
                loaded = null;
            }

            ids.put(308, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_300, 1);
            } else {
                loaded = null;
            }

            ids.put(309, loaded);
            // After key 309, which holds count_300, the formula no longer holds. Keys 310, 311 and
            // 312 hold count_340, count_380 and count_400, and this method loads no count_320 or
            // count_360.
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_340, 1);
            } else {
                loaded = null;
            }

            ids.put(310, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_380, 1);
            } else {
                loaded = null;
            }

            ids.put(311, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_count_400, 1);
            } else {
                loaded = null;
            }

            ids.put(312, loaded);
        }
    }

    // Applies the default arguments selected by the bit mask.
    static void loadSoundsInternal$default(
            SoundPoolManager manager,
            SoundPool.OnLoadCompleteListener listener,
            int type,
            boolean isError,
            boolean isPk,
            boolean isStart,
            int mask,
            Object marker) {
        // Unlike the public method, bit 16 here sets isStart to true rather than false, so a
        // caller that sets bit 16 gets the full start set whatever isStart it passed. Bits 2, 4
        // and 8 default type to 0 and the two flags to false. Bit 1, for the listener, is not
        // applied, and the marker is unused.
        if ((mask & 2) != 0) {
            type = 0;
        }

        if ((mask & 4) != 0) {
            isError = false;
        }

        if ((mask & 8) != 0) {
            isPk = false;
        }

        if ((mask & 16) != 0) {
            isStart = true;
        }

        manager.loadSoundsInternal(listener, type, isError, isPk, isStart);
    }

    /**
     * Core loader. It installs the load-complete listener and then loads keys in a fixed order of
     * stages: an error set that ends the call, the PK keys, one mode prompt, the start set,
     * per-type keys from the switch, and finally key 207 plus loadSportSounds when isStart is
     * true. Later stages overwrite earlier puts to the same key, and repeated calls overwrite
     * every key they touch with new sample ids.
     */
    private final void loadSoundsInternal(
            final SoundPool.OnLoadCompleteListener listener,
            int type,
            boolean isError,
            boolean isPk,
            boolean isStart) {
        // The listener is installed before any load, so completions for the samples queued below
        // reach it. SoundPool keeps one listener, so each call replaces the one from an earlier
        // call. dispatchLoadComplete copes with a null listener.
        SoundPool sp = this.soundPool;
        if (sp != null) {
            sp.setOnLoadCompleteListener((loadedPool, sampleId, status) ->
                    dispatchLoadComplete(listener, loadedPool, sampleId, status));
        }

        SparseArray<Integer> ids;
        SoundPool pool;
        Integer loaded;
        // Error mode loads nine keys: 203, 204, 10, 0, 1, 2, 83, 11 and 12. It then returns at
        // once, so isPk, type and isStart have no effect, and no mode prompt, per-type or count
        // keys are loaded.
        if (isError) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_error_light_high, 1);
            } else {
                loaded = null;
            }

            ids.put(203, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_error_light_low, 1);
            } else {
                loaded = null;
            }

            ids.put(204, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_detect_success, 1);
            } else {
                loaded = null;
            }

            ids.put(10, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.detect_success, 1);
            } else {
                loaded = null;
            }

            ids.put(0, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.jump_start, 1);
            } else {
                loaded = null;
            }

            ids.put(1, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.jump_end, 1);
            } else {
                loaded = null;
            }

            ids.put(2, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_soud_sport_end, 1);
            } else {
                loaded = null;
            }

            ids.put(83, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_jump_start, 1);
            } else {
                loaded = null;
            }

            ids.put(11, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_end, 1);
            } else {
                loaded = null;
            }

            ids.put(12, loaded);
            // Returning here also skips the key 207 and loadSportSounds step at the end, which
            // isStart would otherwise trigger.
            return;
        }

        // PK adds keys 95 and 96 and then continues through the normal stages. It also decides
        // which file key 190 gets when type is 1.
        if (isPk) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_pk_match_ing, 1);
            } else {
                loaded = null;
            }

            ids.put(95, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_pk_match_suc, 1);
            } else {
                loaded = null;
            }

            ids.put(96, loaded);
        }

        // One mode prompt is loaded, and the first matching test wins, so the order matters.
        // isAltType is checked before the fixed types 57, 13 and 14, isAdType after them, and
        // isPartnerEnabled last. Three branches write key 17 with different files, so key 17 holds
        // the start prompt of whichever branch matched. Type 57 writes 279, 13 writes 185, 14
        // writes 186 and the ad branch writes 61, and these branches leave 17 as it was.
        if (SportTypeUtils.isAltType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_start_detect_touch_ball, 1);
            } else {
                loaded = null;
            }

            ids.put(17, loaded);
        } else if (type == 57) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_detect_guide, 1);
            } else {
                loaded = null;
            }

            ids.put(279, loaded);
        } else if (type == 13) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_start_detect_sit_up, 1);
            } else {
                loaded = null;
            }

            ids.put(185, loaded);
        } else if (type == 14) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_start_detect_sit_reach, 1);
            } else {
                loaded = null;
            }

            ids.put(186, loaded);
        } else if (SportTypeUtils.isAdType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_start_side_detect, 1);
            } else {
                loaded = null;
            }

            ids.put(61, loaded);
        } else if (this.isPartnerEnabled(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_partner_jump_start, 1);
            } else {
                loaded = null;
            }

            ids.put(17, loaded);
        } else {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_start_detect, 1);
            } else {
                loaded = null;
            }

            ids.put(17, loaded);
        }

        // The start set reloads keys 10, 0, 1, 11, 203 and 204, six of the nine in the error set,
        // so after a start load error prompts 203 and 204 can play without a separate error load.
        if (isStart) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_detect_success, 1);
            } else {
                loaded = null;
            }

            ids.put(10, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.detect_success, 1);
            } else {
                loaded = null;
            }

            ids.put(0, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.jump_start, 1);
            } else {
                loaded = null;
            }

            ids.put(1, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_jump_start, 1);
            } else {
                loaded = null;
            }

            ids.put(11, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_error_light_high, 1);
            } else {
                loaded = null;
            }

            ids.put(203, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_error_light_low, 1);
            } else {
                loaded = null;
            }

            ids.put(204, loaded);
            // Partner detect keys 287 to 289 join the start set only when isPartnerEnabled holds.
            // The flag in loadDetectSounds keeps them from loading twice within one flag cycle.
            if (this.isPartnerEnabled(type)) {
                this.loadDetectSounds();
            }
        }

        // Per-type keys; a type with no case loads nothing here. Several types share a case: 2 and
        // 5, 3 and 6, 4 and 7, 23 and 2017, 24 and 2018, and the touch-ball group 12, 45, 49 and
        // 50. Some keys are written by more than one case, for example 190 by types 1, 4 and 7 and
        // 60 by types 23 and 24, so the value under such a key depends on the last type loaded.
        switch (type) {
            case 1:
                // Type 1 puts key 190 from one of two files: voice_jump_pk_online when isPk is
                // set, and voice_jump_by_time otherwise, which is the file types 4 and 7 use for
                // 190. The rest of the case, keys 210, 20 to 23 and 90, loads whatever isPk is.
                if (isPk) {
                    ids = this.soundIds;
                    pool = this.soundPool;
                    if (pool != null) {
                        loaded = pool.load(this.context, R.raw.voice_jump_pk_online, 1);
                    } else {
                        loaded = null;
                    }

                    ids.put(190, loaded);
                } else {
                    ids = this.soundIds;
                    pool = this.soundPool;
                    if (pool != null) {
                        loaded = pool.load(this.context, R.raw.voice_jump_by_time, 1);
                    } else {
                        loaded = null;
                    }

                    ids.put(190, loaded);
                }

                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_rope_rank, 1);
                } else {
                    loaded = null;
                }

                ids.put(210, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_pk_players_same, 1);
                } else {
                    loaded = null;
                }

                ids.put(20, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_pk_player1_win, 1);
                } else {
                    loaded = null;
                }

                ids.put(21, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_pk_player2_win, 1);
                } else {
                    loaded = null;
                }

                ids.put(22, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_pk_player1_finish, 1);
                } else {
                    loaded = null;
                }

                ids.put(23, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sport_coin_fall, 1);
                } else {
                    loaded = null;
                }

                ids.put(90, loaded);
                break;
            // Types 2 and 5 share one prompt at key 191, and types 3 and 6 below share key 192.
            // Neither pair loads anything else in this switch.
            case 2:
            case 5:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_jump_by_count, 1);
                } else {
                    loaded = null;
                }

                ids.put(191, loaded);
                break;
            case 3:
            case 6:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_jump_by_free, 1);
                } else {
                    loaded = null;
                }

                ids.put(192, loaded);
                break;
            // Types 4 and 7 write key 190 with voice_jump_by_time, the same key and file as type 1
            // without PK.
            case 4:
            case 7:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_jump_by_time, 1);
                } else {
                    loaded = null;
                }

                ids.put(190, loaded);
                break;
            case 11:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_open_close, 1);
                } else {
                    loaded = null;
                }

                ids.put(196, loaded);
                break;
            // Type 11 above loads only key 196. Type 13 loads 194, 187 and 188, and type 14 below
            // loads 197 and 189. These add to the mode prompt keys 185 and 186 that the earlier
            // chain already put for those two types.
            case 13:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sit_up_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(194, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sit_up_hand_behind, 1);
                } else {
                    loaded = null;
                }

                ids.put(187, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sit_up_hand_knee, 1);
                } else {
                    loaded = null;
                }

                ids.put(188, loaded);
                break;
            case 14:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sit_reach_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(197, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_sit_reach_leg_right, 1);
                } else {
                    loaded = null;
                }

                ids.put(189, loaded);
                break;
            // Cases 15 to 21 follow one pattern: a begin prompt and a voice_ing prompt, each at
            // its own key; type 17, for example, puts 200 and 57. Several of these voice_ing keys
            // (48, 57, 52, 46 and 51) are also loaded, with the same files, by loadNumberSounds
            // when isUseTypeMap holds.
            case 15:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_left_right_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(209, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_zyht, 1);
                } else {
                    loaded = null;
                }

                ids.put(49, loaded);
                break;
            case 16:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ydztt_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(195, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ydztt, 1);
                } else {
                    loaded = null;
                }

                ids.put(48, loaded);
                break;
            case 17:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_qhjtt_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(200, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_qhjtt, 1);
                } else {
                    loaded = null;
                }

                ids.put(57, loaded);
                break;
            case 18:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_qhjttb_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(198, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_qhjttb, 1);
                } else {
                    loaded = null;
                }

                ids.put(52, loaded);
                break;
            case 19:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_qhjct_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(193, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_qhjct, 1);
                } else {
                    loaded = null;
                }

                ids.put(46, loaded);
                break;
            case 20:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ztqht_begin, 1);
                } else {
                    loaded = null;
                }

                ids.put(208, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ztqht, 1);
                } else {
                    loaded = null;
                }

                ids.put(53, loaded);
                break;
            case 21:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_jttbt, 1);
                } else {
                    loaded = null;
                }

                ids.put(199, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_jttbt, 1);
                } else {
                    loaded = null;
                }

                ids.put(51, loaded);
                break;
            // Types 23 and 2017 share a case, as 24 and 2018 do below. Each pair loads a name
            // prompt, two voice_ing prompts and voice_change_side_bling at key 60, so key 60 holds
            // the same file whichever of the four types loaded last.
            case 23:
            case 2017:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_xthls, 1);
                } else {
                    loaded = null;
                }

                ids.put(32, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_xtls, 1);
                } else {
                    loaded = null;
                }

                ids.put(50, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_xtls2, 1);
                } else {
                    loaded = null;
                }

                ids.put(55, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_change_side_bling, 1);
                } else {
                    loaded = null;
                }

                ids.put(60, loaded);
                break;
            case 24:
            case 2018:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_xbls, 1);
                } else {
                    loaded = null;
                }

                ids.put(31, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_xbls, 1);
                } else {
                    loaded = null;
                }

                ids.put(47, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_xbls2, 1);
                } else {
                    loaded = null;
                }

                ids.put(59, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_change_side_bling, 1);
                } else {
                    loaded = null;
                }

                ids.put(60, loaded);
                break;
            // Cases 25 to 29 and 33 to 42 each load a pair of keys, a name or start prompt and a
            // voice_ing prompt. Types 36 and 41 add a third key, 86 and 82 respectively.
            case 25:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_zybzkh, 1);
                } else {
                    loaded = null;
                }

                ids.put(33, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_zybzkh, 1);
                } else {
                    loaded = null;
                }

                ids.put(56, loaded);
                break;
            case 26:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_txxy, 1);
                } else {
                    loaded = null;
                }

                ids.put(34, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_txxy, 1);
                } else {
                    loaded = null;
                }

                ids.put(44, loaded);
                break;
            case 27:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_dq, 1);
                } else {
                    loaded = null;
                }

                ids.put(35, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_dq, 1);
                } else {
                    loaded = null;
                }

                ids.put(58, loaded);
                break;
            case 28:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_gtt, 1);
                } else {
                    loaded = null;
                }

                ids.put(36, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_gtt, 1);
                } else {
                    loaded = null;
                }

                ids.put(54, loaded);
                break;
            case 29:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_dmb, 1);
                } else {
                    loaded = null;
                }

                ids.put(37, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_dmb, 1);
                } else {
                    loaded = null;
                }

                ids.put(45, loaded);
                break;
            case 33:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_khtxd_33, 1);
                } else {
                    loaded = null;
                }

                ids.put(62, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_khtxd_33, 1);
                } else {
                    loaded = null;
                }

                ids.put(72, loaded);
                break;
            case 34:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ttp_34, 1);
                } else {
                    loaded = null;
                }

                ids.put(63, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ttp_34, 1);
                } else {
                    loaded = null;
                }

                ids.put(73, loaded);
                break;
            case 35:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_jbd_35, 1);
                } else {
                    loaded = null;
                }

                ids.put(64, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_jbd_35, 1);
                } else {
                    loaded = null;
                }

                ids.put(74, loaded);
                break;
            case 36:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ydzq_36, 1);
                } else {
                    loaded = null;
                }

                ids.put(65, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ydzq_36, 1);
                } else {
                    loaded = null;
                }

                ids.put(75, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ydzq2_speed_quick, 1);
                } else {
                    loaded = null;
                }

                ids.put(86, loaded);
                break;
            case 37:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_xpt_37, 1);
                } else {
                    loaded = null;
                }

                ids.put(66, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_xpt_37, 1);
                } else {
                    loaded = null;
                }

                ids.put(76, loaded);
                break;
            case 38:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_gttjz_38, 1);
                } else {
                    loaded = null;
                }

                ids.put(67, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_gttjz_38, 1);
                } else {
                    loaded = null;
                }

                ids.put(77, loaded);
                break;
            case 39:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ctx_39, 1);
                } else {
                    loaded = null;
                }

                ids.put(68, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ctx_39, 1);
                } else {
                    loaded = null;
                }

                ids.put(78, loaded);
                break;
            case 40:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_kx_40, 1);
                } else {
                    loaded = null;
                }

                ids.put(69, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_kx_40, 1);
                } else {
                    loaded = null;
                }

                ids.put(79, loaded);
                break;
            case 41:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ysph_41, 1);
                } else {
                    loaded = null;
                }

                ids.put(70, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_ysph_41, 1);
                } else {
                    loaded = null;
                }

                ids.put(80, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_side_stretch, 1);
                } else {
                    loaded = null;
                }

                ids.put(82, loaded);
                break;
            case 42:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_tjz_42, 1);
                } else {
                    loaded = null;
                }

                ids.put(71, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ing_tjz_42, 1);
                } else {
                    loaded = null;
                }

                ids.put(81, loaded);
                break;
            // Types 57, 58 and 59 load a name prompt plus other keys: 273, 271 and 272 for 57; 275
            // to 278 for 58; 274 and 89 for 59. Key 89 is also written by type 45, with the same
            // file, voice_ks_answer_err.
            case 57:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_dyh, 1);
                } else {
                    loaded = null;
                }

                ids.put(273, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_dyh_error, 1);
                } else {
                    loaded = null;
                }

                ids.put(271, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_dyh_right, 1);
                } else {
                    loaded = null;
                }

                ids.put(272, loaded);
                break;
            case 58:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_zsk, 1);
                } else {
                    loaded = null;
                }

                ids.put(275, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_zsk_back_center, 1);
                } else {
                    loaded = null;
                }

                ids.put(276, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_zsk_error, 1);
                } else {
                    loaded = null;
                }

                ids.put(277, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_zsk_right, 1);
                } else {
                    loaded = null;
                }

                ids.put(278, loaded);
                break;
            case 59:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ksmq_new, 1);
                } else {
                    loaded = null;
                }

                ids.put(274, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_ks_answer_err, 1);
                } else {
                    loaded = null;
                }

                ids.put(89, loaded);
                break;
            // Type 999 loads twenty keys, 24 to 30 and 232 to 244, and no other case in this
            // switch writes any of them.
            case 999:
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_first_action, 1);
                } else {
                    loaded = null;
                }

                ids.put(24, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_djkys, 1);
                } else {
                    loaded = null;
                }

                ids.put(242, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_fhl, 1);
                } else {
                    loaded = null;
                }

                ids.put(232, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_pwz, 1);
                } else {
                    loaded = null;
                }

                ids.put(233, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_zdlsb, 1);
                } else {
                    loaded = null;
                }

                ids.put(234, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_ydlsb, 1);
                } else {
                    loaded = null;
                }

                ids.put(235, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_tyt, 1);
                } else {
                    loaded = null;
                }

                ids.put(236, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_tnt, 1);
                } else {
                    loaded = null;
                }

                ids.put(237, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_lxj, 1);
                } else {
                    loaded = null;
                }

                ids.put(238, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_nlfx, 1);
                } else {
                    loaded = null;
                }

                ids.put(239, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_jxtz, 1);
                } else {
                    loaded = null;
                }

                ids.put(240, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_djdxfc, 1);
                } else {
                    loaded = null;
                }

                ids.put(241, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_lcysty, 1);
                } else {
                    loaded = null;
                }

                ids.put(243, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_tydcys, 1);
                } else {
                    loaded = null;
                }

                ids.put(244, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_next_action, 1);
                } else {
                    loaded = null;
                }

                // Keys 25, 26 and 27 take voice_next_action, voice_final_action and
                // voice_rest_next_action, between the name prompts loaded before and after them.
                ids.put(25, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_final_action, 1);
                } else {
                    loaded = null;
                }

                ids.put(26, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_rest_next_action, 1);
                } else {
                    loaded = null;
                }

                ids.put(27, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_jhswhd, 1);
                } else {
                    loaded = null;
                }

                ids.put(28, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_sbjzys, 1);
                } else {
                    loaded = null;
                }

                ids.put(29, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_name_sbjzyst, 1);
                } else {
                    loaded = null;
                }

                ids.put(30, loaded);
                break;
            // Touch-ball group. The nested tests pick a head set for each type, and then all four
            // types continue into a shared tail. Type 12 gets 182 and 179; 45 gets 87, 88 and 89;
            // 49 gets 91, 93 and 179; 50 gets 92, 94 and 179. Tracing type 49: it is not 45, so
            // the outer branch is taken; it is 49, so the middle else runs.
            case 12:
            case 45:
            case 49:
            case 50:
                // Touch-ball modes
                if (type != 45) {
                    if (type != 49) {
                        if (type != 50) {
                            ids = this.soundIds;
                            pool = this.soundPool;
                            if (pool != null) {
                                loaded = pool.load(this.context, R.raw.voice_touch_ball_start, 1);
                            } else {
                                loaded = null;
                            }

                            ids.put(182, loaded);
                            ids = this.soundIds;
                            pool = this.soundPool;
                            if (pool != null) {
                                loaded = pool.load(this.context, R.raw.voice_touch_ball_minus, 1);
                            } else {
                                loaded = null;
                            }

                            ids.put(179, loaded);
                        } else {
                            ids = this.soundIds;
                            pool = this.soundPool;
                            if (pool != null) {
                                loaded = pool.load(this.context, R.raw.voice_name_sxmq, 1);
                            } else {
                                loaded = null;
                            }

                            ids.put(92, loaded);
                            ids = this.soundIds;
                            pool = this.soundPool;
                            if (pool != null) {
                                loaded = pool.load(this.context, R.raw.voice_sxmq_plus_point, 1);
                            } else {
                                loaded = null;
                            }

                            ids.put(94, loaded);
                            ids = this.soundIds;
                            pool = this.soundPool;
                            if (pool != null) {
                                loaded = pool.load(this.context, R.raw.voice_touch_ball_minus, 1);
                            } else {
                                loaded = null;
                            }

                            ids.put(179, loaded);
                        }
                    } else {
                        ids = this.soundIds;
                        pool = this.soundPool;
                        if (pool != null) {
                            loaded = pool.load(this.context, R.raw.voice_name_byphq, 1);
                        } else {
                            loaded = null;
                        }

                        ids.put(91, loaded);
                        ids = this.soundIds;
                        pool = this.soundPool;
                        if (pool != null) {
                            loaded = pool.load(this.context, R.raw.voice_byphq_plus_point, 1);
                        } else {
                            loaded = null;
                        }

                        ids.put(93, loaded);
                        ids = this.soundIds;
                        pool = this.soundPool;
                        if (pool != null) {
                            loaded = pool.load(this.context, R.raw.voice_touch_ball_minus, 1);
                        } else {
                            loaded = null;
                        }

                        ids.put(179, loaded);
                    }
                } else {
                    ids = this.soundIds;
                    pool = this.soundPool;
                    if (pool != null) {
                        loaded = pool.load(this.context, R.raw.voice_name_ks_touch_ball, 1);
                    } else {
                        loaded = null;
                    }

                    ids.put(87, loaded);
                    ids = this.soundIds;
                    pool = this.soundPool;
                    if (pool != null) {
                        loaded = pool.load(this.context, R.raw.voice_ks_answer_right, 1);
                    } else {
                        loaded = null;
                    }

                    ids.put(88, loaded);
                    ids = this.soundIds;
                    pool = this.soundPool;
                    if (pool != null) {
                        loaded = pool.load(this.context, R.raw.voice_ks_answer_err, 1);
                    } else {
                        loaded = null;
                    }

                    ids.put(89, loaded);
                }

                // Shared tail for all four touch-ball types: keys 165 to 169, 175 to 178, 180, 183
                // and 184. Key 179 is not loaded here, so type 45 is the one touch-ball type that
                // leaves 179 untouched.
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_plus_1, 1);
                } else {
                    loaded = null;
                }

                ids.put(165, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_plus_2, 1);
                } else {
                    loaded = null;
                }

                ids.put(166, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_plus_3, 1);
                } else {
                    loaded = null;
                }

                ids.put(167, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_plus_4, 1);
                } else {
                    loaded = null;
                }

                ids.put(168, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_plus_5, 1);
                } else {
                    loaded = null;
                }

                ids.put(169, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_come_on, 1);
                } else {
                    loaded = null;
                }

                ids.put(175, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_down, 1);
                } else {
                    loaded = null;
                }

                ids.put(176, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_encourage, 1);
                } else {
                    loaded = null;
                }

                ids.put(177, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_finish, 1);
                } else {
                    loaded = null;
                }

                ids.put(178, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_pity, 1);
                } else {
                    loaded = null;
                }

                ids.put(180, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_state_good, 1);
                } else {
                    loaded = null;
                }

                ids.put(183, loaded);
                ids = this.soundIds;
                pool = this.soundPool;
                if (pool != null) {
                    loaded = pool.load(this.context, R.raw.voice_touch_ball_update, 1);
                } else {
                    loaded = null;
                }

                ids.put(184, loaded);
                break;
            // Types without a case, including the default type 0, load no per-type keys.
            default:
                break;
        }

        // Only loads with isStart set add key 207 and the count announcements. loadSoundsById
        // passes isStart false and skips both.
        if (isStart) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.jump_bling_bling, 1);
            } else {
                loaded = null;
            }

            ids.put(207, loaded);
            this.loadSportSounds(type);
        }

    }

    /**
     * Static forwarder behind the lambda in loadSoundsInternal. It lets a null listener be
     * installed on the pool, because the null check happens on each completion.
     */
    private static final void dispatchLoadComplete(
            SoundPool.OnLoadCompleteListener listener,
            SoundPool pool,
            int sampleId,
            int status) {
        if (listener != null) {
            listener.onLoadComplete(pool, sampleId, status);
        }

    }

    /**
     * Loads the number announcements for one of four tiers, then five keys that every tier shares.
     * The tier is the first of isRankedType, isCompetitionType and isTimedType that returns true,
     * otherwise the last branch. The tiers overlap on many keys but not all. Key 153
     * (voice_sport_70) is loaded only by the ranked and last tiers, so after a timed load
     * playSound(153) returns 0 unless an earlier load left a value there.
     */
    private final void loadSportSounds(int type) {
        SparseArray<Integer> ids;
        SoundPool pool;
        Integer loaded;
        // Ranked tier: counts 5 to 60 in fives, then 70, 80, 90, 100, 120 to 180 in twenties and
        // 220 to 280 in twenties. Most sit in keys 141 to 164, but 20 goes to 121 and 100 to 102,
        // and keys 152 and 154 are not written here.
        if (SportTypeUtils.isRankedType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_5, 1);
            } else {
                loaded = null;
            }

            ids.put(141, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_10, 1);
            } else {
                loaded = null;
            }

            ids.put(142, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_15, 1);
            } else {
                loaded = null;
            }

            ids.put(143, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_20, 1);
            } else {
                loaded = null;
            }

            ids.put(121, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_25, 1);
            } else {
                loaded = null;
            }

            ids.put(144, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_30, 1);
            } else {
                loaded = null;
            }

            ids.put(145, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_35, 1);
            } else {
                loaded = null;
            }

            ids.put(146, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_40, 1);
            } else {
                loaded = null;
            }

            ids.put(147, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_45, 1);
            } else {
                loaded = null;
            }

            ids.put(148, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_50, 1);
            } else {
                loaded = null;
            }

            ids.put(149, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_55, 1);
            } else {
                loaded = null;
            }

            ids.put(150, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_60, 1);
            } else {
                loaded = null;
            }

            ids.put(151, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_70, 1);
            } else {
                loaded = null;
            }

            ids.put(153, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_80, 1);
            } else {
                loaded = null;
            }

            ids.put(155, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_90, 1);
            } else {
                loaded = null;
            }

            ids.put(156, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_100, 1);
            } else {
                loaded = null;
            }

            ids.put(102, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_120, 1);
            } else {
                loaded = null;
            }

            ids.put(157, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_140, 1);
            } else {
                loaded = null;
            }

            ids.put(158, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_160, 1);
            } else {
                loaded = null;
            }

            ids.put(159, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_180, 1);
            } else {
                loaded = null;
            }

            ids.put(160, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_220, 1);
            } else {
                loaded = null;
            }

            ids.put(161, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_240, 1);
            } else {
                loaded = null;
            }

            ids.put(162, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_260, 1);
            } else {
                loaded = null;
            }

            ids.put(163, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_280, 1);
            } else {
                loaded = null;
            }

            ids.put(164, loaded);
        } else if (SportTypeUtils.isCompetitionType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_10, 1);
            } else {
                loaded = null;
            }

            ids.put(142, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_20, 1);
            } else {
                loaded = null;
            }

            ids.put(121, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_30, 1);
            } else {
                loaded = null;
            }

            ids.put(145, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_40, 1);
            } else {
                loaded = null;
            }

            ids.put(147, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_50, 1);
            } else {
                loaded = null;
            }

            ids.put(149, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_60, 1);
            } else {
                loaded = null;
            }

            ids.put(151, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_80, 1);
            } else {
                loaded = null;
            }

            ids.put(155, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_90, 1);
            } else {
                loaded = null;
            }

            ids.put(156, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_100, 1);
            } else {
                loaded = null;
            }

            ids.put(102, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_120, 1);
            } else {
                loaded = null;
            }

            ids.put(157, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_140, 1);
            } else {
                loaded = null;
            }

            ids.put(158, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_160, 1);
            } else {
                loaded = null;
            }

            ids.put(159, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_180, 1);
            } else {
                loaded = null;
            }

            ids.put(160, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_220, 1);
            } else {
                loaded = null;
            }

            ids.put(161, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_240, 1);
            } else {
                loaded = null;
            }

            ids.put(162, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_260, 1);
            } else {
                loaded = null;
            }

            ids.put(163, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_280, 1);
            } else {
                loaded = null;
            }

            ids.put(164, loaded);
        } else if (SportTypeUtils.isTimedType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_20, 1);
            } else {
                loaded = null;
            }

            ids.put(121, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_40, 1);
            } else {
                loaded = null;
            }

            ids.put(147, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_60, 1);
            } else {
                loaded = null;
            }

            ids.put(151, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_80, 1);
            } else {
                loaded = null;
            }

            ids.put(155, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_100, 1);
            } else {
                loaded = null;
            }

            ids.put(102, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_120, 1);
            } else {
                loaded = null;
            }

            ids.put(157, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_140, 1);
            } else {
                loaded = null;
            }

            ids.put(158, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_160, 1);
            } else {
                loaded = null;
            }

            ids.put(159, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_180, 1);
            } else {
                loaded = null;
            }

            ids.put(160, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_200, 1);
            } else {
                loaded = null;
            }

            ids.put(104, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_220, 1);
            } else {
                loaded = null;
            }

            ids.put(161, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_240, 1);
            } else {
                loaded = null;
            }

            ids.put(162, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_260, 1);
            } else {
                loaded = null;
            }

            ids.put(163, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_280, 1);
            } else {
                loaded = null;
            }

            ids.put(164, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_300, 1);
            } else {
                loaded = null;
            }

            ids.put(38, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_320, 1);
            } else {
                loaded = null;
            }

            ids.put(39, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_340, 1);
            } else {
                loaded = null;
            }

            ids.put(40, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_360, 1);
            } else {
                loaded = null;
            }

            ids.put(41, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_380, 1);
            } else {
                loaded = null;
            }

            ids.put(42, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_400, 1);
            } else {
                loaded = null;
            }

            ids.put(43, loaded);
        } else {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_20, 1);
            } else {
                loaded = null;
            }

            ids.put(121, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_40, 1);
            } else {
                loaded = null;
            }

            ids.put(122, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_60, 1);
            } else {
                loaded = null;
            }

            ids.put(123, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_80, 1);
            } else {
                loaded = null;
            }

            ids.put(124, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_120, 1);
            } else {
                loaded = null;
            }

            ids.put(125, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_140, 1);
            } else {
                loaded = null;
            }

            ids.put(126, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_160, 1);
            } else {
                loaded = null;
            }

            ids.put(127, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_180, 1);
            } else {
                loaded = null;
            }

            ids.put(128, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_220, 1);
            } else {
                loaded = null;
            }

            ids.put(129, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_240, 1);
            } else {
                loaded = null;
            }

            ids.put(130, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_260, 1);
            } else {
                loaded = null;
            }

            ids.put(131, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_280, 1);
            } else {
                loaded = null;
            }

            ids.put(132, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_5, 1);
            } else {
                loaded = null;
            }

            ids.put(141, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_10, 1);
            } else {
                loaded = null;
            }

            ids.put(142, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_15, 1);
            } else {
                loaded = null;
            }

            ids.put(143, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_25, 1);
            } else {
                loaded = null;
            }

            ids.put(144, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_30, 1);
            } else {
                loaded = null;
            }

            ids.put(145, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_35, 1);
            } else {
                loaded = null;
            }

            ids.put(146, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_40, 1);
            } else {
                loaded = null;
            }

            ids.put(147, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_45, 1);
            } else {
                loaded = null;
            }

            ids.put(148, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_50, 1);
            } else {
                loaded = null;
            }

            ids.put(149, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_55, 1);
            } else {
                loaded = null;
            }

            ids.put(150, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_60, 1);
            } else {
                loaded = null;
            }

            ids.put(151, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_65, 1);
            } else {
                loaded = null;
            }

            ids.put(152, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_70, 1);
            } else {
                loaded = null;
            }

            ids.put(153, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_75, 1);
            } else {
                loaded = null;
            }

            ids.put(154, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_80, 1);
            } else {
                loaded = null;
            }

            ids.put(155, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_90, 1);
            } else {
                loaded = null;
            }

            ids.put(156, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_120, 1);
            } else {
                loaded = null;
            }

            ids.put(157, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_140, 1);
            } else {
                loaded = null;
            }

            ids.put(158, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_160, 1);
            } else {
                loaded = null;
            }

            ids.put(159, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_180, 1);
            } else {
                loaded = null;
            }

            ids.put(160, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_220, 1);
            } else {
                loaded = null;
            }

            ids.put(161, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_240, 1);
            } else {
                loaded = null;
            }

            ids.put(162, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_260, 1);
            } else {
                loaded = null;
            }

            ids.put(163, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_280, 1);
            } else {
                loaded = null;
            }

            ids.put(164, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_sport_300, 1);
            } else {
                loaded = null;
            }

            ids.put(38, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_50, 1);
            } else {
                loaded = null;
            }

            ids.put(101, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_100, 1);
            } else {
                loaded = null;
            }

            ids.put(102, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_150, 1);
            } else {
                loaded = null;
            }

            ids.put(103, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_200, 1);
            } else {
                loaded = null;
            }

            ids.put(104, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_250, 1);
            } else {
                loaded = null;
            }

            ids.put(105, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_300, 1);
            } else {
                loaded = null;
            }

            ids.put(106, loaded);
        }

        // Every tier ends with these five keys. Keys 202 and 201 both take
        // voice_error_far_or_near, loaded as two separate samples; 205 and 206 take the shake and
        // angle errors; 231 takes the change-side prompt. With 203 and 204 from the start set,
        // this fills the 201 to 206 range that playSound throttles.
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_error_far_or_near, 1);
        } else {
            loaded = null;
        }

        // Key 201 loads its own copy of the file rather than reusing 202's sample, so the two keys
        // have different sample ids. playSound's throttle treats them as different keys, so 201
        // played right after 202 is not suppressed.
        ids.put(202, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_error_far_or_near, 1);
        } else {
            loaded = null;
        }

        ids.put(201, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_error_shake, 1);
        } else {
            loaded = null;
        }

        ids.put(205, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_error_angle, 1);
        } else {
            loaded = null;
        }

        ids.put(206, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_change_to_the_other_side, 1);
        } else {
            loaded = null;
        }

        ids.put(231, loaded);
    }

    /**
     * True only when all five conditions hold: the type passes isGuideType, LoadState reports its
     * state as active, the preference stored under KEY_PARTNER_PRE_STATUS is true, and neither
     * isUseTypeMap nor isSuppressGuide is set. The preference is read before the chain, so it is
     * fetched even when the type test fails. The result gates the partner prompt at key 17, the
     * detect keys and the count keys.
     */
    private final boolean isPartnerEnabled(int type) {
        boolean preStatus = PreferenceHelper.getBoolean(JumpPreference.KEY_PARTNER_PRE_STATUS);
        return SportTypeUtils.isGuideType(type)
                && LoadState.INSTANCE.isStateActive()
                && preStatus
                && !SportTypeUtils.isUseTypeMap()
                && !SportTypeUtils.isSuppressGuide();
    }

    // Applies the default argument selected by the bit mask.
    public static void loadNumberSounds$default(
            SoundPoolManager manager, int type, int mask, Object marker) {
        // Only bit 1, for type, is applied here; it sets type to 0. The marker is unused.
        if ((mask & 1) != 0) {
            type = 0;
        }

        manager.loadNumberSounds(type);
    }

    /**
     * Loads end, countdown and record prompts plus the count announcements 350 to 1000. It adds
     * the partner count keys, keys 280 to 286, or the type-map keys when their checks pass. It
     * never creates the pool, so it has to follow loadSounds; without a pool it stores nulls under
     * every key it touches. Keys 2, 12, 83 and 39 to 43 are also written by loadSoundsInternal or
     * loadSportSounds with the same files, so whichever ran last leaves the same recording.
     */
    public final void loadNumberSounds(int type) {
        // The partner count keys are requested first. Within one flag cycle, a repeat call loads
        // only the keys below, because the flag in loadCountSounds stops a second load.
        if (this.isPartnerEnabled(type)) {
            loadCountSounds();
        }
        SparseArray<Integer> ids;
        SoundPool pool;
        Integer loaded;
        // isNewestType adds keys 280 to 286 in one block; other types leave those keys as they
        // were.
        if (SportTypeUtils.isNewestType(type)) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_answer_cool, 1);
            } else {
                loaded = null;
            }

            ids.put(280, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_answer_good, 1);
            } else {
                loaded = null;
            }

            ids.put(281, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_answer_perfect, 1);
            } else {
                loaded = null;
            }

            ids.put(282, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_answer_right_always, 1);
            } else {
                loaded = null;
            }

            ids.put(283, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_question_clock, 1);
            } else {
                loaded = null;
            }

            ids.put(284, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_question_ding, 1);
            } else {
                loaded = null;
            }

            ids.put(285, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_time_out_at_once, 1);
            } else {
                loaded = null;
            }

            ids.put(286, loaded);
        }

        // From here on, keys load for every type, partner or not.
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_end, 1);
        } else {
            loaded = null;
        }

        ids.put(12, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.count_down_5, 1);
        } else {
            loaded = null;
        }

        // Keys 3, 4, 13 to 16, 18 and 19 are written by no other method in this class, so plays of
        // them depend on this method having run against a live pool.
        ids.put(3, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.bread_record, 1);
        } else {
            loaded = null;
        }

        ids.put(4, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_count_down_5, 1);
        } else {
            loaded = null;
        }

        ids.put(13, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_break_record, 1);
        } else {
            loaded = null;
        }

        ids.put(14, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_10_left, 1);
        } else {
            loaded = null;
        }

        ids.put(15, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_half_time, 1);
        } else {
            loaded = null;
        }

        ids.put(16, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_count_down_20, 1);
        } else {
            loaded = null;
        }

        ids.put(18, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_half_count, 1);
        } else {
            loaded = null;
        }

        ids.put(19, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.jump_end, 1);
        } else {
            loaded = null;
        }

        ids.put(2, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_soud_sport_end, 1);
        } else {
            loaded = null;
        }

        ids.put(83, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_320, 1);
        } else {
            loaded = null;
        }

        // Keys 39 to 43 repeat what the timed and last tiers of loadSportSounds store, with the
        // same files, so they also exist after a ranked or competition load.
        ids.put(39, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_340, 1);
        } else {
            loaded = null;
        }

        ids.put(40, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_360, 1);
        } else {
            loaded = null;
        }

        ids.put(41, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_380, 1);
        } else {
            loaded = null;
        }

        ids.put(42, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_sport_400, 1);
        } else {
            loaded = null;
        }

        ids.put(43, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_350, 1);
        } else {
            loaded = null;
        }

        // Keys 107 to 120 hold voice_350 to voice_1000 in fifties, continuing the 101 to 106 run
        // from the last tier of loadSportSounds. A count n from 50 to 1000 in steps of fifty
        // therefore sits at key 100 + n / 50; for 650 that is 113.
        ids.put(107, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_400, 1);
        } else {
            loaded = null;
        }

        ids.put(108, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_450, 1);
        } else {
            loaded = null;
        }

        ids.put(109, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_500, 1);
        } else {
            loaded = null;
        }

        ids.put(110, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_550, 1);
        } else {
            loaded = null;
        }

        ids.put(111, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_600, 1);
        } else {
            loaded = null;
        }

        ids.put(112, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_650, 1);
        } else {
            loaded = null;
        }

        ids.put(113, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_700, 1);
        } else {
            loaded = null;
        }

        ids.put(114, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_750, 1);
        } else {
            loaded = null;
        }

        ids.put(115, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_800, 1);
        } else {
            loaded = null;
        }

        ids.put(116, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_850, 1);
        } else {
            loaded = null;
        }

        ids.put(117, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_900, 1);
        } else {
            loaded = null;
        }

        ids.put(118, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_950, 1);
        } else {
            loaded = null;
        }

        ids.put(119, loaded);
        ids = this.soundIds;
        pool = this.soundPool;
        if (pool != null) {
            loaded = pool.load(this.context, R.raw.voice_1000, 1);
        } else {
            loaded = null;
        }

        ids.put(120, loaded);
        // When isUseTypeMap holds, this block reloads ten keys that the switch in
        // loadSoundsInternal normally sets per type (48, 57, 52, 46, 51, 50, 55, 47, 59 and 60),
        // with the same files, so they exist whatever type was passed. It also adds start and
        // delay pairs for 1000 to 1012.
        if (SportTypeUtils.isUseTypeMap()) {
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_ydztt, 1);
            } else {
                loaded = null;
            }

            ids.put(48, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_qhjtt, 1);
            } else {
                loaded = null;
            }

            ids.put(57, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_qhjttb, 1);
            } else {
                loaded = null;
            }

            ids.put(52, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_qhjct, 1);
            } else {
                loaded = null;
            }

            ids.put(46, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_jttbt, 1);
            } else {
                loaded = null;
            }

            ids.put(51, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_xtls, 1);
            } else {
                loaded = null;
            }

            ids.put(50, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_xtls2, 1);
            } else {
                loaded = null;
            }

            ids.put(55, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_xbls, 1);
            } else {
                loaded = null;
            }

            ids.put(47, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_ing_xbls2, 1);
            } else {
                loaded = null;
            }

            ids.put(59, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_change_side_bling, 1);
            } else {
                loaded = null;
            }

            ids.put(60, loaded);
            // The pairs run from key 245. The start prompt for number n sits at 245 + 2 * (n -
            // 1000) and its delay prompt one key higher. For 1005 that gives 255 and 256, and 1012
            // ends the range at 269 and 270.
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1000_start, 1);
            } else {
                loaded = null;
            }

            ids.put(245, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1000_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(246, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1001_start, 1);
            } else {
                loaded = null;
            }

            ids.put(247, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1001_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(248, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1002_start, 1);
            } else {
                loaded = null;
            }

            ids.put(249, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1002_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(250, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1003_start, 1);
            } else {
                loaded = null;
            }

            ids.put(251, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1003_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(252, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1004_start, 1);
            } else {
                loaded = null;
            }

            ids.put(253, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1004_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(254, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1005_start, 1);
            } else {
                loaded = null;
            }

            ids.put(255, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1005_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(256, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1006_start, 1);
            } else {
                loaded = null;
            }

            ids.put(257, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1006_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(258, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1007_start, 1);
            } else {
                loaded = null;
            }

            ids.put(259, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1007_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(260, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1008_start, 1);
            } else {
                loaded = null;
            }

            ids.put(261, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1008_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(262, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1009_start, 1);
            } else {
                loaded = null;
            }

            ids.put(263, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1009_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(264, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1010_start, 1);
            } else {
                loaded = null;
            }

            ids.put(265, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1010_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(266, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1011_start, 1);
            } else {
                loaded = null;
            }

            ids.put(267, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1011_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(268, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1012_start, 1);
            } else {
                loaded = null;
            }

            ids.put(269, loaded);
            ids = this.soundIds;
            pool = this.soundPool;
            if (pool != null) {
                loaded = pool.load(this.context, R.raw.voice_1012_delay_10, 1);
            } else {
                loaded = null;
            }

            ids.put(270, loaded);
        }

    }

    // Applies the default arguments selected by the bit mask.
    public static int playSound$default(
            SoundPoolManager manager,
            int soundId,
            SoundPool.OnLoadCompleteListener listener,
            float leftVolume,
            float rightVolume,
            int priority,
            int loop,
            int mask,
            Object marker) {
        // Bit 2 clears the listener, bits 4 and 8 set each side to full volume 1.0, bit 16 sets
        // priority 0 and bit 32 sets loop 0. Bit 1, for soundId, has no default, so callers always
        // pass a key.
        if ((mask & 2) != 0) {
            listener = (SoundPool.OnLoadCompleteListener) null;
        }

        if ((mask & 4) != 0) {
            leftVolume = 1.0F;
        }

        if ((mask & 8) != 0) {
            rightVolume = 1.0F;
        }

        if ((mask & 16) != 0) {
            priority = 0;
        }

        if ((mask & 32) != 0) {
            loop = 0;
        }

        return manager.playSound(soundId, listener, leftVolume, rightVolume, priority, loop);
    }

    /**
     * Plays by key, not by sample id. Keys 201 to 206 go through a throttle that skips a repeat of
     * the same key within 3 seconds and cuts off the previous error prompt. Every other key looks
     * up its sample and plays it with the given volumes and loop. Returns the stream id of the
     * started or throttled prompt, or 0 when the key has no sample or there is no pool.
     */
    public final int playSound(
            int soundId,
            SoundPool.OnLoadCompleteListener listener,
            float leftVolume,
            float rightVolume,
            int priority,
            int loop) {
        switch (soundId) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
                // The same error prompt is not repeated within 3 seconds
                long currentTime = System.currentTimeMillis();
                // Throttle check: a repeat of the error key that played last is skipped if less
                // than 3000 ms have passed, and the caller gets the stream id still recorded.
                // Example: key 203 plays at t = 10000; 203 again at 12000 gives 2000 < 3000 and
                // returns the old id; at 13500 the gap is 3500 and it plays again. A different
                // key, such as 204 at 12000, fails the first comparison and plays at once.
                if (soundId == this.lastSoundId && currentTime - this.lastPlayTime < 3000L) {
                    return this.currentStreamId;
                }

                // The previous error stream is stopped first, so two error prompts started through
                // this path don't overlap.
                this.stopCurrentStream();
                Integer errorSound = this.soundIds.get(soundId);
                // Mask 14 forces volume 1.0 on both sides and loop 0, so the caller's volumes and
                // loop are ignored for error keys. A missing or null key is passed on as sample 0
                // rather than returning early, as the default branch does.
                this.currentStreamId = playSoundId$default(this, errorSound != null ? errorSound : 0, 0.0F, 0.0F, 0, 14, null);
                // lastSoundId and lastPlayTime change only after a play attempt, so a throttled
                // call doesn't extend the 3 second window; it is always measured from the last
                // prompt actually started.
                this.lastSoundId = soundId;
                this.lastPlayTime = System.currentTimeMillis();
                return this.currentStreamId;
            default:
                // Non-error keys skip the throttle. A key that is absent, or stored as null,
                // becomes 0 and returns 0 without calling play. A nonzero sample is played with
                // the caller's volumes and loop.
                Integer sound = this.soundIds.get(soundId);
                int sampleId = sound != null ? sound : 0;
                return sampleId != 0 ? this.playSoundId(sampleId, leftVolume, rightVolume, loop) : 0;
        }
    }

    // Applies the default arguments selected by the bit mask.
    static int playSoundId$default(
            SoundPoolManager manager,
            int soundId,
            float leftVolume,
            float rightVolume,
            int loop,
            int mask,
            Object marker) {
        // Bit 2 sets left volume 1.0, bit 4 sets right volume 1.0 and bit 8 sets loop 0; the mask
        // 14 from playSound applies all three. The marker is ignored.
        return manager.playSoundId(soundId, (mask & 2) != 0 ? 1.0F : leftVolume,
                (mask & 4) != 0 ? 1.0F : rightVolume, (mask & 8) != 0 ? 0 : loop);
    }

    /**
     * Priority 1 and rate 1.0 are fixed for every play. The stream id returned is recorded for
     * stopSound(0).
     */
    private final int playSoundId(int soundId, float leftVolume, float rightVolume, int loop) {
        SoundPool pool = this.soundPool;
        int streamId = pool != null ? pool.play(soundId, leftVolume, rightVolume, 1, loop, 1.0F) : 0;
        this.lastStreamId = streamId;
        // Only nonzero ids are kept in streamIds, so a failed play adds nothing for stopAll to
        // stop. lastStreamId is still overwritten with 0, and stopSound(0) then has nothing to
        // stop.
        if (streamId != 0) {
            this.streamIds.add(streamId);
        }
        return streamId;
    }

    /**
     * After this call, loadSounds builds a new pool. soundIds is left as it is, so keys keep ids
     * from the released pool until they are loaded again. The detectLoaded and countLoaded flags
     * are cleared, so loadDetectSounds and loadCountSounds load again into the new pool.
     */
    public final void release() {
        SoundPool pool = this.soundPool;
        if (pool != null) {
            pool.release();
        }

        // Setting the field to null makes loadSounds build a new pool, and until it does, every
        // other loader stores nulls.
        this.soundPool = null;
        this.detectLoaded = false;
        this.countLoaded = false;
        // The recorded stream ids are cleared without stop calls, because the pool was released
        // above. currentStreamId, lastStreamId and the throttle fields keep their values.
        this.streamIds.clear();
    }

    /**
     * A nonzero argument stops that exact stream. An argument of 0 means the stream most recently
     * started by playSoundId, and nothing happens when that id is 0 or there is no pool. Neither
     * path removes the id from streamIds, so a later stopAll still includes it.
     */
    public final void stopSound(int streamId) {
        if (streamId != 0) {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.stop(streamId);
            }
        } else {
            // lastStreamId is 0 before the first play and after any play that returned 0, and in
            // those cases stopSound(0) does nothing.
            int lastId = this.lastStreamId;
            if (lastId != 0) {
                SoundPool pool = this.soundPool;
                if (pool != null) {
                    pool.stop(lastId);
                }
            }
        }

    }

    /**
     * Used by the error path in playSound. It leaves currentStreamId as it is, and the caller
     * overwrites it straight afterwards with the new stream id.
     */
    private final void stopCurrentStream() {
        int streamId = this.currentStreamId;
        if (streamId != 0) {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.stop(streamId);
            }
        }

    }

    /**
     * Picks one of five partner-name resources at random on each call, using Kotlin's random over
     * the list with Random.Default. loadDetectSounds calls it once per flag cycle, so key 288
     * keeps one name until the flag is cleared.
     */
    private final int getPartnerNameSoundId() {
        return CollectionsKt.random(CollectionsKt.listOf(new Integer[]{R.raw.voice_partner_name_1,
                R.raw.voice_partner_name_2, R.raw.voice_partner_name_3, R.raw.voice_partner_name_4,
                R.raw.voice_partner_name_5}), Random.Default).intValue();
    }

    /**
     * Same random pick over three rest recordings; loadCountSounds uses it for key 292.
     */
    private final int getRestSoundId() {
        return CollectionsKt.random(CollectionsKt.listOf(new Integer[]{R.raw.voice_partner_10_rest_1,
                R.raw.voice_partner_10_rest_2, R.raw.voice_partner_10_rest_3}), Random.Default).intValue();
    }

    /**
     * Random pick over three half-past recordings for key 293.
     */
    private final int getHalfPastSoundId() {
        return CollectionsKt.random(CollectionsKt.listOf(new Integer[]{R.raw.voice_partner_half_past_1,
                R.raw.voice_partner_half_past_2, R.raw.voice_partner_half_past_3}), Random.Default).intValue();
    }

    /**
     * Random pick over four amazing recordings for key 313.
     */
    private final int getAmazingSoundId() {
        return CollectionsKt.random(CollectionsKt.listOf(new Integer[]{R.raw.voice_partner_amazing_1,
                R.raw.voice_partner_amazing_2, R.raw.voice_partner_amazing_3,
                R.raw.voice_partner_amazing_4}), Random.Default).intValue();
    }

    /**
     * Stops every stream that playSoundId recorded since the last clear and empties the list. It
     * keeps the pool and every key, so sounds can play again at once. Because the two flags are
     * cleared, the next loadDetectSounds or loadCountSounds loads those files into the same pool
     * again and may pick different random variants.
     */
    public final void stopAll() {
        this.detectLoaded = false;
        this.countLoaded = false;
        ArrayList<Integer> streams = this.streamIds;
        int i = 0;

        // Each recorded id is passed to stop on the current pool, including ids whose playback has
        // already ended.
        for (int size = streams.size(); i < size; ++i) {
            Integer value = streams.get(i);
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.stop(value);
            }
        }
        streams.clear();

    }


    /**
     * Static holder that gives callers getInstance as an instance method; it keeps no state of its
     * own.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the outer static getInstance, so both routes return the same object.
         */
        public final SoundPoolManager getInstance() {
            return SoundPoolManager.getInstance();
        }

        /**
         * Public constructor that takes a DefaultConstructorMarker, used by the static field
         * initializer above. It ignores the marker and runs the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

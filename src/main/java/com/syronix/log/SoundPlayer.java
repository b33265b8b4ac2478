/*
 * Loads and plays short sounds through one process-wide SoundPool of up to 10 music streams.
 * loadSounds must run before playback. It loads the bundled system sounds and, for each audio file
 * named in a SportConfig that exists on disk, stores the SoundPool sound id in one of six groups
 * keyed by count, time, step or rule. playEffect plays system sounds by fixed code and debounces
 * error prompts, playSound plays any group by key, and stopSound and stopCurrent end streams by
 * their ids.
 */
package com.syronix.log;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syronix.sport.R;
import com.syronix.sport.config.AngleRule;
import com.syronix.sport.config.CountHint;
import com.syronix.sport.config.DistanceRule;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportStep;
import com.syronix.sport.config.TimedAudio;

import java.io.File;
import java.util.ArrayList;

public class SoundPlayer {

    private static SoundPlayer instance;

    /**
     * Stays null if building it throws, since the constructor only prints the exception.
     */
    private SoundPool soundPool;

    /**
     * Each group maps a key to the sound id returned by SoundPool.load. Group 0 (systemSounds)
     * uses fixed codes, 1 holds the count sound under 5207, 2 is keyed by CountHint.count, 3 by
     * TimedAudio.time, 4 and 5 by stepId for the step enter and exit sounds, and 6 holds the rule
     * prompts. getGroup selects them by that number.
     */
    private final SparseArray systemSounds = new SparseArray();

    private final SparseArray group1Sounds = new SparseArray();

    private final SparseArray group2Sounds = new SparseArray();

    private final SparseArray group3Sounds = new SparseArray();

    private final SparseArray group4Sounds = new SparseArray();

    private final SparseArray group5Sounds = new SparseArray();

    private final SparseArray group6Sounds = new SparseArray();

    /**
     * Stream of the error prompt last started by playEffect; it is stopped before the next prompt
     * plays and by stopCurrent.
     */
    private int currentStreamId;

    private int lastStreamId;

    /**
     * lastSoundKey and lastPlayTime, in wall-clock milliseconds, drive playEffect's 3000 ms repeat
     * guard.
     */
    private int lastSoundKey;

    private long lastPlayTime;

    private SoundPlayer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(attributes)
                        .build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created on the first call, and the second null check inside the lock keeps
     * two racing threads from both constructing it.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void loadSounds(Context context, SportConfig config) {
        loadSystemSounds(context);

        // Each path is config.getName() joined to the relative file name with no separator added,
        // and only files that exist are loaded. getHints() is dereferenced here, so the config
        // must have hints.
        String file = config.getName() + config.getHints().countAudio;
        if (new File(file).exists()) {
            group1Sounds.put(5207, soundPool.load(file, 1));
        }

        ArrayList<CountHint> hints = config.getHints().getKeyCounts();
        if (hints != null && hints.size() > 0) {
            for (CountHint hint : hints) {
                file = config.getName() + hint.audio;
                if (new File(file).exists()) {
                    // A later hint with the same count replaces the earlier sound id in the map.
                    group2Sounds.put(hint.count, soundPool.load(file, 1));
                }
            }
        }

        ArrayList<TimedAudio> audios = config.getHints().getKeyTimes();
        if (audios != null && audios.size() > 0) {
            for (TimedAudio audio : audios) {
                file = config.getName() + audio.audio;
                if (new File(file).exists()) {
                    group3Sounds.put(audio.time, soundPool.load(file, 1));
                }
            }
        }

        ArrayList<SportStep> steps = config.getSportSteps();
        if (steps != null && steps.size() > 0) {
            ArrayList<AngleRule> angleRules;
            ArrayList<DistanceRule> distanceRules;
            for (SportStep step : steps) {
                if (!TextUtils.isEmpty(step.enter)) {
                    file = config.getName() + step.enter;
                    if (new File(file).exists()) {
                        group4Sounds.put(step.stepId, soundPool.load(file, 1));
                    }
                }

                if (!TextUtils.isEmpty(step.exit)) {
                    file = config.getName() + step.exit;
                    if (new File(file).exists()) {
                        group5Sounds.put(step.stepId, soundPool.load(file, 1));
                    }
                }

                angleRules = step.angleRules;
                if (angleRules != null && angleRules.size() > 0) {
                    for (AngleRule rule : angleRules) {
                        file = config.getName() + rule.getPrompt();
                        if (new File(file).exists()) {
                            // Key is (stepId << 8) + ruleId. Example: step 3 with rule 1 gives
                            // 769. A distance rule with the same step and rule id replaces the
                            // angle prompt.
                            group6Sounds.put((step.stepId << 8) + rule.getRuleId(), soundPool.load(file, 1));
                        }
                    }
                }

                distanceRules = step.distanceRules;
                if (distanceRules != null && distanceRules.size() > 0) {
                    for (DistanceRule rule : distanceRules) {
                        file = config.getName() + rule.getPrompt();
                        if (new File(file).exists()) {
                            group6Sounds.put((step.stepId << 8) + rule.getRuleId(), soundPool.load(file, 1));
                        }
                    }
                }
            }
        }
    }

    private void loadSystemSounds(Context context) {
        // SoundPool.load returns an id at once while decoding goes on in the background, so
        // playing before loading finishes can fail and return stream 0. Codes 5201 and 5202 load
        // the same resource as two separate sounds.
        systemSounds.put(5015, soundPool.load(context, R.raw.voice_10_left, 1));
        systemSounds.put(5016, soundPool.load(context, R.raw.voice_half_time, 1));
        systemSounds.put(5013, soundPool.load(context, R.raw.voice_count_down_5, 1));
        systemSounds.put(5207, soundPool.load(context, R.raw.jump_bling_bling, 1));

        systemSounds.put(5202, soundPool.load(context, R.raw.voice_error_far_or_near, 1));
        systemSounds.put(5201, soundPool.load(context, R.raw.voice_error_far_or_near, 1));

        systemSounds.put(5203, soundPool.load(context, R.raw.voice_error_light_high, 1));
        systemSounds.put(5204, soundPool.load(context, R.raw.voice_error_light_low, 1));

        systemSounds.put(5205, soundPool.load(context, R.raw.voice_error_shake, 1));
        systemSounds.put(5206, soundPool.load(context, R.raw.voice_error_angle, 1));
    }

    public int playEffect(int key, float left, float right) {
        int effectId = 0;
        // Keys missing from systemSounds leave effectId at 0, which the default branch returns as
        // 0 without playing.
        if (systemSounds.indexOfKey(key) >= 0) {
            effectId = (int) systemSounds.get(key);
        }

        switch (key) {
            case 5201:
            case 5202:
            case 5203:
            case 5204:
            case 5205:
            case 5206: {
                long time = System.currentTimeMillis();
                // The same error code within 3000 ms returns the running stream instead of
                // replaying it. Example: 5203 at 0 ms and again at 2000 ms plays once; a call at
                // 3500 ms, or 5204 at any time, stops the current prompt and plays anew.
                if (key == lastSoundKey && time - lastPlayTime < 3000L) {
                    return this.currentStreamId;
                }

                stopCurrent();
                currentStreamId = playSystemSound(effectId, left, right);
                lastSoundKey = key;
                lastPlayTime = System.currentTimeMillis();
                return currentStreamId;
           }
           default:
               // Non-error sounds play without touching currentStreamId, so stopCurrent does not
               // stop them.
               if (effectId != 0) {
                   return playSystemSound(effectId, left, right);
               } else {
                   return 0;
               }
        }
    }

    public void playSound(int group, int key, float left, float right) {
        SparseArray sounds = getGroup(group);
        if (sounds != null && sounds.indexOfKey(key) >= 0) {
            // Plays with priority 0, no loop and normal rate, and the stream id is not kept; an
            // unknown group or key plays nothing.
            soundPool.play((int) sounds.get(key), left, right, 0, 0, 1);
        }
    }

    private SparseArray getGroup(int group) {
        if (group == 0) {
            return systemSounds;
        } else if (group == 1) {
            return group1Sounds;
        } else if (group == 2) {
            return group2Sounds;
        } else if (group == 3) {
            return group3Sounds;
        } else if (group == 4) {
            return group4Sounds;
        } else if (group == 5) {
            return group5Sounds;
        } else if (group == 6) {
            return group6Sounds;
        }

        return null;
    }

    private int playSystemSound(int soundId, float left, float right) {
        // lastStreamId holds the stream id returned by play.
        int streamId = soundPool.play(soundId, left, right, 1, 0, 1);
        this.lastStreamId = streamId;
        return streamId;
    }

    public void stopSound(int streamId) {
        // A zero id falls back to the last system stream from playSystemSound; if that is also 0,
        // nothing is stopped.
        if (streamId != 0) {
            soundPool.stop(streamId);
        } else if (lastStreamId != 0) {
            soundPool.stop(lastStreamId);
        }
    }

    public void stopCurrent() {
        if (currentStreamId != 0) {
            soundPool.stop(currentStreamId);
        }
    }

}

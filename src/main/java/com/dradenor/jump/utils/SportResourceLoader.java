/*
 * Finds and loads downloaded dynamic sport resources. The path helpers build the per-type,
 * per-version directory under the app's files dir, and readAssetLine reads one version line from
 * assets. loadDynamicModel is a hand-written suspending function: it parses two JSON files,
 * normalises audio names, attaches a SoundLoadListener to the shared SoundPool and loads the start
 * and goal sounds. It then either resumes at once or returns the suspension marker, so that the
 * listener can resume it later.
 */
package com.dradenor.jump.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.syronix.log.GsonUtil;
import com.dradenor.jump.SoundPoolManager;
import com.dradenor.jump.models.DyAudioModel;
import com.dradenor.jump.models.DyTotalModel;
import com.dradenor.jump.models.SBaseModel;
import com.dradenor.jump.models.SConfigModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class SportResourceLoader {

    public static final SportResourceLoader INSTANCE = new SportResourceLoader();

    private SportResourceLoader() {
    }

    public final String getSportDynamicDir(Context context, int sportType, int version) {
        // Example: sportType 5 and version 3 give <filesDir>/sport_dynamic/5/3.
        return context.getFilesDir().getAbsolutePath() + File.separator + buildSportDynamicPath(sportType, version);
    }

    public final String buildSportDynamicPath(int sportType, int version) {
        return "sport_dynamic/" + sportType + "/" + version;
    }

    /**
     * Kotlin default-argument bridge. When bit 2 of mask is set, the caller left out fileName, so
     * "dynamic_version" is read instead. The marker is not used.
     */
    public static String readAssetLine$default(SportResourceLoader loader, Context context, String fileName, int mask, Object marker) {
        return loader.readAssetLine(context, (mask & 2) != 0 ? "dynamic_version" : fileName);
    }

    // Returns the first line of the asset, or "1" when it can't be read.
    public final String readAssetLine(Context context, String fileName) {
        String line;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open(fileName, AssetManager.ACCESS_BUFFER);
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is returned. An empty asset gives null, because readLine returns
            // null at end of stream.
            line = bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            line = "1";
        } catch (Throwable th) {
            // A throwable that is not an Exception still closes the streams and is rethrown. A
            // failed close is only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            throw th;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Reads sport_config.json and sport_base.json from file and registers the start and goal
     * sounds. The call completes when SoundLoadListener sees the start sound loaded, or at once
     * when there is no start sound to load.
     */
    public final Object loadDynamicModel(final File file, final int sportType, kotlin.coroutines.Continuation<? super DyTotalModel> continuation) {
        // Standard suspendCancellableCoroutine setup: the caller's continuation is intercepted and
        // wrapped in cancellable resume mode. initCancellability must run before any resume.
        kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        kotlinx.coroutines.CancellableContinuation cancellableContinuation = cancellable;
        String configJson = readFileText(file, "sport_config.json");
        // readFileText gives "" for a missing file. A null parse result skips the audio-name
        // fix-up, and the listener then receives a null config model.
        SConfigModel sConfigModel = GsonUtil.fromJson(configJson, SConfigModel.class);
        if (sConfigModel != null) {
            DyAudioModel audio_model = sConfigModel.getAudio_model();
            if (audio_model != null) {
                String startAudio = audio_model.getStartAudio();
                // Appends the extension only when ".mp3" appears nowhere in the name, matched
                // case-sensitively: "start" becomes "start.mp3", and "start.mp3" stays as it is.
                boolean appendStartSuffix = startAudio != null
                        && !kotlin.text.StringsKt.contains((CharSequence) startAudio, (CharSequence) ".mp3", false);
                if (appendStartSuffix) {
                    DyAudioModel audio_model2 = sConfigModel.getAudio_model();
                    audio_model2.setStartAudio(sConfigModel.getAudio_model().getStartAudio() + ".mp3");
                }
            }
            DyAudioModel audio_model3 = sConfigModel.getAudio_model();
            if (audio_model3 != null) {
                String goalAudio = audio_model3.getGoalAudio();
                boolean appendGoalSuffix = goalAudio != null
                        && !kotlin.text.StringsKt.contains((CharSequence) goalAudio, (CharSequence) ".mp3", false);
                if (appendGoalSuffix) {
                    DyAudioModel audio_model4 = sConfigModel.getAudio_model();
                    audio_model4.setGoalAudio(sConfigModel.getAudio_model().getGoalAudio() + ".mp3");
                }
            }
        }
        String baseJson = readFileText(file, "sport_base.json");
        final SBaseModel sBaseModel = GsonUtil.fromJson(baseJson, SBaseModel.class);
        if (sBaseModel != null) {
            String absolutePath = file.getAbsolutePath();
            // The model records the resource directory itself, not a file inside it.
            sBaseModel.setDyResourcePath(absolutePath);
        }
        // The last two flags keep their default values (mask 24).
        SoundPoolManager.loadSounds$default(SoundPoolManager.Companion.getInstance(), null, sportType, true, false, false, 24, null);
        // Attached before the load calls below, so a sound that loads at once still reaches it; it
        // replaces any listener already set on the pool.
        SoundPool soundPool = SoundPoolManager.Companion.getInstance().getSoundPool();
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(cancellableContinuation, sBaseModel, sConfigModel));
        }
        // Sound ids 84 and 85 hold the start and goal audio.
        SoundPoolManager.Companion.getInstance().getSoundIds().remove(84);
        DyAudioModel configAudio;
        // A null audio name makes the File constructor in loadSound throw NullPointerException.
        // loadSound catches and logs it, so that sound is simply not registered.
        loadSound(file, (sConfigModel == null || (configAudio = sConfigModel.getAudio_model()) == null) ? null : configAudio.getStartAudio(), 84);
        loadSound(file, (sConfigModel == null || (configAudio = sConfigModel.getAudio_model()) == null) ? null : configAudio.getGoalAudio(), 85);
        // No start sound to wait for: the models are delivered at once.
        if (SoundPoolManager.Companion.getInstance().getSoundIds().get(84) == null && cancellableContinuation.isActive()) {
            cancellableContinuation.resume(new DyTotalModel(sBaseModel, sConfigModel), (kotlin.jvm.functions.Function1) IgnoreErrorAction.INSTANCE);
        }
        // getResult gives the DyTotalModel if resume already ran on this thread. Otherwise it
        // gives COROUTINE_SUSPENDED, which tells the caller the value will arrive later through
        // the listener.
        Object result = cancellable.getResult();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Stores the sample id that SoundPool.load returns under soundType, with priority 1, but only
     * when the file exists. A missing file leaves any earlier id under that key.
     */
    private final void loadSound(File downloadedFile, String audioName, int soundType) {
        try {
            File file = new File(downloadedFile.getAbsolutePath(), audioName);
            if (file.exists()) {
                SparseArray<Integer> soundIds = SoundPoolManager.Companion.getInstance().getSoundIds();
                SoundPool soundPool = SoundPoolManager.Companion.getInstance().getSoundPool();
                soundIds.put(soundType, soundPool != null ? Integer.valueOf(soundPool.load(file.getAbsolutePath(), 1)) : null);
            }
        } catch (Exception e) {
            SportTypeUtils.log("loadDyAudio(): " + e.getMessage());
        }
    }

    /**
     * Joins all lines with no separator, decoded in the platform default charset. A missing file
     * gives "", and a read failure gives whatever text was read before the exception.
     */
    private final String readFileText(File downloadedFile, String fileName) {
        StringBuilder sb = new StringBuilder();
        File file = new File(downloadedFile, fileName);
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (Exception e) {
            SportTypeUtils.log("ex:" + e.getMessage());
            e.printStackTrace();
        }
        return sb.toString();
    }
}

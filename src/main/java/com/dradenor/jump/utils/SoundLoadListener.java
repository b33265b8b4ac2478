/*
 * SoundPool load-complete callback that finishes a suspended loadDynamicModel call. When the
 * sample that just loaded is the one stored under key 84, it resumes the captured continuation
 * with a DyTotalModel built from the two captured models.
 */
package com.dradenor.jump.utils;

import android.media.SoundPool;

import com.dradenor.jump.SoundPoolManager;
import com.dradenor.jump.models.DyTotalModel;
import com.dradenor.jump.models.SBaseModel;
import com.dradenor.jump.models.SConfigModel;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SBaseModel $baseModel;
    final SConfigModel $configModel;
    final kotlinx.coroutines.CancellableContinuation<DyTotalModel> $continuation;

    SoundLoadListener(kotlinx.coroutines.CancellableContinuation<? super DyTotalModel> continuation, SBaseModel baseModel, SConfigModel configModel) {
        // The cast narrows the wildcard type so resume can be given a DyTotalModel.
        this.$continuation = (kotlinx.coroutines.CancellableContinuation<DyTotalModel>) continuation;
        this.$baseModel = baseModel;
        this.$configModel = configModel;
    }

    // Resumes once the start sound (id 84) has been loaded.
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Read on every event. If no id 84 was stored, the loader has resumed the load itself.
        Integer startSoundId = SoundPoolManager.Companion.getInstance().getSoundIds().get(84);
        if (startSoundId != null) {
            kotlinx.coroutines.CancellableContinuation<DyTotalModel> continuation = this.$continuation;
            SBaseModel baseModel = this.$baseModel;
            SConfigModel configModel = this.$configModel;
            // Events for other samples, such as the goal sound under key 85, are ignored. The
            // isActive check stops a second resume, which a CancellableContinuation rejects, when
            // the start sound's event arrives after completion or cancellation.
            if (startSoundId.intValue() == sampleId && continuation.isActive()) {
                continuation.resume(new DyTotalModel(baseModel, configModel), (kotlin.jvm.functions.Function1) IgnoreErrorAction.INSTANCE);
            }
        }
    }
}

package com.dradenor.jump

import com.dradenor.jump.models.JumpResultData
import com.dradenor.jump.utils.SportTypeUtils
import kotlinx.coroutines.flow.FlowCollector

class ResultEmitter {
    // Emits a result with a fresh local id and its jpg/mp4 file paths.
    suspend fun collect(collector: FlowCollector<JumpResultData>) {
        val localId = java.util.UUID.randomUUID().toString()
        // The same localId names both files and goes into the emitted result, linking the image
        // and video to one record.
        val jpgFilePath =
            SportTypeUtils.createExternalFile(localId, "jpg")
        val mp4FilePath =
            SportTypeUtils.createExternalFile(localId, "mp4")
        collector.emit(JumpResultData(localId, jpgFilePath, mp4FilePath))
    }
}

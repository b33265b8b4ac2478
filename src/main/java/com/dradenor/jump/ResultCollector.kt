/*
 * A flow collector that copies the localId, jpgFilePath and mp4FilePath of each emitted result
 * onto the object returned by the activity's getResultData().
 */
package com.dradenor.jump

import com.dradenor.jump.models.JumpResultData
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(private val activity: JumpBaseActivity) :
    FlowCollector<JumpResultData> {
    override suspend fun emit(value: JumpResultData) {
        activity.getResultData().apply {
            localId = value.localId
            jpgFilePath = value.jpgFilePath
            mp4FilePath = value.mp4FilePath
        }
    }
}

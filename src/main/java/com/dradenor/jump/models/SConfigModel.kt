/*
 * Pairs optional UI and audio configuration, both null by default, in one serializable holder.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class SConfigModel(val ui_model: DyUiModel? = null, val audio_model: DyAudioModel? = null) :
    Serializable {
}

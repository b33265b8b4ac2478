/*
 * Holds four strings in var fields, so each can be reassigned after construction.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class DyAudioModel(
    var guideVideo: String,
    var startAudio: String,
    var goalAudio: String,
    var bgmAudio: String
) : Serializable

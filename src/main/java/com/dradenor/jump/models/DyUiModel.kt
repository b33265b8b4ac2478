/*
 * Groups an image string, its Int width and height, two texts and homeTipsLines as an Int.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class DyUiModel(
    val manImg: String,
    val manSizeW: Int,
    val manSizeH: Int,
    val homeTipsStr: String,
    val homeTipsLines: Int,
    val goalViewStr: String
) : Serializable

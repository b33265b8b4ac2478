/*
 * Combines two nullable models; either or both may be absent.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class DyTotalModel(
    val baseModel: SBaseModel?,
    val configModel: SConfigModel?
) : Serializable

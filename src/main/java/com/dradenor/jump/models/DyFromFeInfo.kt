/*
 * Every field has a default, so an instance can be built with no arguments; version defaults to 1
 * and the others to zero or empty.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class DyFromFeInfo(
    val type: Int = 0,
    val version: Int = 1,
    val url: String = "",
    val size: Int = 0,
    val hash: String = "",
    val time: Int = 0,
    val jumpfrom: String = "",
    val gtbehaviorId: String = "",
    val gttaskId: String = "",
    val gtactivityId: String = "",
    val gttype: Int = 0
) : Serializable

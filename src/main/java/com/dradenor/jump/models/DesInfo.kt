/*
 * Pairs a count, stored as a String, with a description.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class DesInfo(
    val count: String,
    val description: String
) : Serializable

/*
 * Holds a single integer detail identifier as an immutable value.
 */
package com.dradenor.jump.models

data class ReportModel(val detailId: Int)

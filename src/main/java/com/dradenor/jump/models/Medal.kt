package com.dradenor.jump.models

/**
 *
 * 描述：成就勋章
 *
 */
data class Medal(val img: String, val title: String, val explain: String = "") {
}

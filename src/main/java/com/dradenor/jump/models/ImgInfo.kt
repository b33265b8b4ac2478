/*
 * Holds an image string, a link and an Int show status.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class ImgInfo(
    val showStatus: Int = 0,
    val img: String = "",
    val link: String = ""
) : Serializable {
    /**
     * True only when showStatus is 0, which is also its default.
     */
    fun notShowImg(): Boolean {
        return showStatus == 0
    }
}

/*
 * The value starts as "" and a null is stored as "", so getOaId never returns null; @Volatile
 * makes a save visible to other threads.
 */
package com.dradenor.sports.utils

/** The device's advertising id (OAID) as read at start, for the screens that show or send it. */
object OaidHolder {

    @Volatile
    private var oaid: String = ""

    fun saveOaid(value: String?) {
        oaid = value ?: ""
    }

    @JvmStatic
    fun getOaId(): String = oaid
}

/*
 * Forwards the event and its key/value strings unchanged to StatUtilsKt.sendStatArgs, spreading
 * the vararg again.
 */
@file:JvmName("StatArgsKt")

package com.dradenor.sports.stat

/**
 * Kotlin entry of StatUtilsKt.sendStatArgs: event, then key/value pairs.
 */
fun sendStatArgs(event: String, vararg args: String) {
    StatUtilsKt.sendStatArgs(event, *args)
}

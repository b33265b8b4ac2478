/*
 * Keeps one LiveData count per message type, created on first use and kept for the process.
 * setCount always updates on the main thread, and observe chooses whether a new observer hears the
 * current count.
 */
package com.dradenor.sports.message

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Unread message counts per message type (the red dot on the My tab's message entry). Counts are
 * kept for the process; observers follow the owner's lifecycle and run on the main thread.
 */
object MessageCountManager {

    enum class MessageType {
        USER_SYSTEM_MESSAGE
    }

    private val counts = HashMap<MessageType, MutableLiveData<Int>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    private fun data(type: MessageType): MutableLiveData<Int> =
        counts.getOrPut(type) { MutableLiveData(0) }

    @JvmStatic
    fun getCount(type: MessageType): Int = data(type).value ?: 0

    @JvmStatic
    fun setCount(type: MessageType, count: Int) {
        val liveData = data(type)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = count
        } else {
            // Off the main thread, each value is posted as its own setValue, so every count is
            // delivered in order; until that runs, getCount still reads the old count.
            mainHandler.post { liveData.value = count }
        }
    }

    /**
     * With [sticky] the observer first gets the current count; otherwise only later changes.
     */
    fun observe(type: MessageType, owner: LifecycleOwner, sticky: Boolean, observer: Observer<Int>) {
        val liveData = data(type)
        if (sticky) {
            liveData.observe(owner, observer)
        } else {
            // Every LiveData here starts at 0, so a new observer always receives the current value
            // first; this flag drops exactly that first delivery.
            var skipFirst = true
            liveData.observe(owner) { value ->
                if (skipFirst) {
                    skipFirst = false
                } else {
                    observer.onChanged(value)
                }
            }
        }
    }
}

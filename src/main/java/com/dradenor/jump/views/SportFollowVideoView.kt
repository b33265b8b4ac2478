/*
 * A frame holding a LiteVideoView with a close label in its top corner. initData stores the URI.
 * start registers a prepared listener that loops the video and optionally mutes it, then
 * initialises the player. Both a tap on the close label and detaching from the window release the
 * player.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Small follow-along video of the standard movement: initData gives the video, start plays it
 * in a loop (muted while the workout runs), the close word hides it through the close listener.
 */
class SportFollowVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val videoView = LiteVideoView(context, null, 0)
    private val closeView = TextView(context).apply {
        text = "关闭"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#99000000"))
    }
    private var videoUri: Uri? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun initData(url: String?) {
        // A null or empty url clears the URI, which makes a later start return without touching
        // the player.
        videoUri = if (url.isNullOrEmpty()) null else Uri.parse(url)
    }

    fun start(muted: Boolean) {
        val uri = videoUri ?: return
        // The listener is set before initMediaPlayer is called, and it captures the muted value of
        // this particular start.
        videoView.setOnPreparedListener { mp ->
            mp.isLooping = true
            if (muted) mp.setVolume(0f, 0f)
        }
        videoView.initMediaPlayer(uri, 0)
    }

    fun setOnCloseListener(listener: (View) -> Unit) {
        // The player is released before the caller's listener runs, whatever that listener then
        // does with the view.
        closeView.setOnClickListener {
            videoView.releaseMediaPlayer()
            listener(it)
        }
    }

    override fun onDetachedFromWindow() {
        videoView.releaseMediaPlayer()
        super.onDetachedFromWindow()
    }
}

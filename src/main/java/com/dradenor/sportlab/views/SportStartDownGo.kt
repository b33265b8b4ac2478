/*
 * Plays a pre-start sequence, with every step posted to one main-looper Handler. One second after
 * start(), the target view shows with type and totalTime. 1.5 s later it hides, and the text
 * counts "3", "2", "1" at one-second steps, then "GO". 500 ms after that the callback runs, i.e.
 * 6000 ms after start(). onPreCountDown's listener hears 3, 2 and 1 but not GO, and detaching from
 * the window cancels every pending step, including the callback.
 */
package com.dradenor.sportlab.views

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenor.sportlab.R

class SportStartDownGo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var textView: AppCompatTextView? = null
    var targetView: SportTargetView? = null
    var detectSuccessTip: View? = null
    /**
     * On the main looper, so every step touches views on the UI thread; one shared handler lets
     * one removal call cancel the whole chain.
     */
    var timeHandler = Handler(Looper.getMainLooper())
    /**
     * Read at each step, so replacing it mid-countdown affects only the remaining numbers.
     */
    var listener: ((Int) -> Unit)? = null

    init {
        inflate(context, R.layout.motion_start_down_go, this)
        detectSuccessTip = findViewById(R.id.custom_detect_success_notify_view)
        textView = findViewById(R.id.custom_anim_text)
        targetView = findViewById(R.id.custom_target_view)
        detectSuccessTip?.visibility = GONE
    }

    fun start(type: Int, totalTime: Int, function: () -> Unit) {
        // The asset font is loaded anew on each start() call.
        val typeface =
            Typeface.create(Typeface.createFromAsset(context.assets, "font/nunito_black.ttf"), Typeface.BOLD)

        // Calling start() again queues a second independent chain alongside the first.
        delay {
            targetView?.visibility = VISIBLE
            targetView?.setTargetContent(type, totalTime)
            startCountDown(1500, typeface, function)
        }
    }

    private fun startCountDown(delayTime: Long, typeface: Typeface, function: () -> Unit) {
        delay(delayTime) {
            textView?.visibility = VISIBLE
            targetView?.visibility = GONE
            setText("3", typeface)
            listener?.invoke(3)
            delay {
                setText("2", typeface)
                listener?.invoke(2)
                delay {
                    setText("1", typeface)
                    listener?.invoke(1)
                    delay {
                        // GO is drawn at 180 instead of the default 200 so the wider word fits.
                        setText("GO", typeface, 180f)
                        delay(500) {
                            function()
                        }
                    }
                }
            }
        }
    }

    fun onPreCountDown(listener: ((it: Int) -> Unit)?) {
        this.listener = listener
    }

    /**
     * TextView.setTextSize with a float uses sp units.
     */
    fun setText(tip: String, typeface: Typeface, size: Float = 200f) {
        textView?.textSize = size
        textView?.setPadding(0, 0, 0, 0)
        textView?.text = tip
        textView?.typeface = typeface
    }

    fun delay(t: Long = 1000, action: () -> Unit) {
        timeHandler.postDelayed(
            { action.invoke() }, t
        )
    }

    override fun onDetachedFromWindow() {
        // A null token removes every pending post, so a detached view never runs the callback, and
        // reattaching does not resume the sequence.
        timeHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}

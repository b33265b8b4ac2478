/*
 * Waits for landscape. onCreate wires the close button and an OrientationDetect whose callback
 * reports the rotation. The detector follows this activity's lifecycle as an observer until
 * onDestroy disables it. Callers start the screen with createIntent and read the result code.
 */
package com.dradenor.sportlab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Surface
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.dradenor.sportlab.utils.OrientationDetect

/**
 * Asks the user to turn the phone to landscape before a landscape lab workout. Finishes with
 * RESULT_OK once the phone is held in landscape (rotation 270), or RESULT_CANCELED when closed.
 * The lab screen holds its camera frames back until this screen returns.
 */
class SportOrientationDetectActivity : ZybBaseActivity() {

    companion object {
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, SportOrientationDetectActivity::class.java).putExtra(KEY_TYPE, type)
        }
    }

    private var detect: OrientationDetect? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.motion_orientation_detect)
        findViewById<TextView>(R.id.tv_orientation_title).text = "请切换至横屏"
        findViewById<TextView>(R.id.tv_orientation_close).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        detect = OrientationDetect(this).also {
            it.setCallback { rotation ->
                if (rotation == Surface.ROTATION_270 && !isFinishing) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            lifecycle.addObserver(it)
        }
    }

    override fun onDestroy() {
        // Disabled before super.onDestroy, so no rotation callback reaches the finished activity.
        detect?.disable()
        super.onDestroy()
    }
}

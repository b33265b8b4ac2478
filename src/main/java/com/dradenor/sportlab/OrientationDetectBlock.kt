/*
 * Starts a one-shot orientation check only while the activity is in state 1 and not finishing. The
 * first callback either enables frames and reports detection start, or launches the orientation
 * activity, then disables the detector.
 */
package com.dradenor.sportlab

import com.dradenor.sportlab.utils.OrientationDetect

internal class OrientationDetectBlock(private val activity: SportLabBaseActivity) : () -> Unit {
    override fun invoke() {
        // Only starts detection while curState is 1 and the activity is not finishing.
        if (activity.curState == 1 && !activity.isFinishing()) {
            var orientationDetect = OrientationDetect(activity)
            orientationDetect.setCallback {
                // A reading of 3, a state that has left 1, or a finishing activity skips the
                // prompt and goes straight on.
                if (it == 3 || activity.curState != 1 || activity.isFinishing) {
                    activity.zybSport?.setFramesEnabled(true)
                    activity.onDetectStart(true)
                } else {
                    activity.orientationDetectLauncher?.launch(
                        SportOrientationDetectActivity.createIntent(activity, activity.type)
                    )
                    activity.overridePendingTransition(0, 0)
                }
                // Disabling inside the callback makes the detector react to only one reading.
                orientationDetect.disable()
            }
            orientationDetect.enable()
        }
    }

}

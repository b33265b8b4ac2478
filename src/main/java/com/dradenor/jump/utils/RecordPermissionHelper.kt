/*
 * Asks for camera and microphone together. block runs only when the camera is available. Its flag
 * is the stored recording consent, which this helper writes from whether the microphone was
 * granted.
 */
package com.dradenor.jump.utils

import android.Manifest
import android.app.Activity
import com.baidu.homework.common.utils.PreferenceHelper
import com.dradenor.jump.JumpPreference
import com.dradenor.permission.PermissionUtils

/**
 * Camera (and, for recording, microphone) permission of a workout: block gets whether recording
 * is allowed; without the camera nothing runs and a toast explains why.
 */
class RecordPermissionHelper {
    fun check(type: Int, activity: Activity, block: (Boolean) -> Unit) {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (PermissionUtils.hasPermissions(activity, *permissions)) {
            // With both permissions already held, the stored consent is used as it is rather than
            // worked out again.
            block(PreferenceHelper.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD))
            return
        }
        PermissionUtils.requestPermissions(activity, { granted ->
            val audio = granted.contains(Manifest.permission.RECORD_AUDIO)
            // A granted list of only CAMERA stores false and runs block(false). When CAMERA is not
            // in the list, block does not run.
            PreferenceHelper.putBoolean(JumpPreference.KEY_USER_ALLOW_RECORD, audio)
            if (granted.contains(Manifest.permission.CAMERA)) block(audio)
        }, {
            if (it.contains(Manifest.permission.CAMERA)) SportTypeUtils.showToast("请开启相机权限")
        }, *permissions)
    }
}

/*
 * Callback contract for receiving one activity result with its request and result codes.
 */
package com.dradenor.activityresult;

public interface ActivityResultListener {
    void onActivityResult(ActivityResultData activityResult);
}

/*
 * A result listener that is also told which request code it received at registration.
 */
package com.dradenor.activityresult;

public interface ResultCall extends ActivityResultListener {
    void onRequestCodeAssigned(int requestCode);
}

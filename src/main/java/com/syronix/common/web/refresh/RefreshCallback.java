/*
 * Listener methods reporting the stages of a pull-to-refresh gesture, including pull progress.
 */
package com.syronix.common.web.refresh;

public interface RefreshCallback {
    void onPullStart();
    
    void onPullProgress(int percent, int distance);
    
    void onRefreshStart();
    
    void onRefreshComplete();
    
    void onRefreshCancel();
}

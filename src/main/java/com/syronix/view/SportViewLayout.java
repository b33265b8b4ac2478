/*
 * Stacks two full-size children in a frame layout and creates each only when it is first
 * requested. The camera preview is always placed at child index 0, so it stays beneath every other
 * child. The state overlay is appended when it is first asked for, so it covers the children added
 * before it.
 */
package com.syronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.ui.CameraStateView;

/**
 * Sport view container: the camera preview at the bottom and the camera state overlay on top,
 * both made on first request.
 */
public class SportViewLayout extends FrameLayout {
    private CameraTextureView cameraView;
    private CameraStateView stateView;

    public SportViewLayout(Context context) {
        super(context);
    }

    public SportViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the preview on the first call and returns that same instance on every later call.
     * The context argument is used only on the first call and ignored afterwards.
     */
    public CameraTextureView getCameraView(Context context) {
        if (cameraView == null) {
            cameraView = new CameraTextureView(context);
            // Inserting at index 0 keeps the preview below the overlay, whichever getter runs
            // first.
            addView(cameraView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return cameraView;
    }

    public CameraStateView getStateView(Context context) {
        if (stateView == null) {
            stateView = new CameraStateView(context);
            // Appending with no index puts the overlay above the children present at this moment,
            // but any child added later draws on top of it.
            addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }
}

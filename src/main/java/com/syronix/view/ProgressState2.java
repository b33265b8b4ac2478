/*
 * Keeps a clamped progress share and an on/off flag, with no observers.
 */
package com.syronix.view;

/**
 * Share 0..1 of a game's top progress bar (TopProgressRenderer through ShaderBeanViewModel).
 */
public class ProgressState2 {
    /** Bar height in px before scaling. */
    public static final int DEFAULT_SIZE = 24;
    public boolean enabled = true;
    public float progress;

    public void setProgress(float progress) {
        // Clamped into 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0.0F, Math.min(1.0F, progress));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds a counter's on/off flag and its two labels; the label fields are final, so each state
 * keeps the same two label objects for its lifetime.
 */
package com.syronix.view;

/**
 * Clock and count labels of a game's counter (CounterRenderer through ShaderBeanViewModel).
 */
public class CounterState {
    public boolean enabled = true;
    public final HeadWidgetDrawer.CountLabel timeLabel = new HeadWidgetDrawer.CountLabel("00:00");
    public final HeadWidgetDrawer.CountLabel countLabel = new HeadWidgetDrawer.CountLabel("0");

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds the clock widget's label and its border playback settings. Each mutator stores its values
 * and then notifies observers with a code naming what changed: 0 reset, 1 new label, 2 playback
 * settings.
 */
package com.syronix.view;

/**
 * State of the clock widget (CounterRenderer2): the time label and whether the progress border
 * plays (seconds of one lap, border colours, tracker id). Observers are told on every change.
 */
public class TimerBean extends BaseShaderBean {
    /**
     * Null after reset, so observers must handle a missing label.
     */
    public HeadWidgetDrawer.CountLabel timeLabel;
    public boolean playing;
    public int seconds;
    /**
     * Stored by reference, not copied.
     */
    public int[] colors;
    public int trackerId;

    public TimerBean(boolean enabled) {
        // Only sets the flag. No notification goes out at construction.
        setEnabled(enabled);
    }

    public void addEntry(HeadWidgetDrawer.CountLabel label) {
        this.timeLabel = label;
        // setChanged must come before notifyObservers, or the notification is not delivered.
        setChanged();
        notifyObservers(1);
    }

    public void reset() {
        this.timeLabel = null;
        setChanged();
        notifyObservers(0);
    }

    /**
     * Writes all four playback fields together and sends code 2, even if nothing differs from
     * before.
     */
    public void setPlaying(boolean playing, int seconds, int[] colors, int trackerId) {
        this.playing = playing;
        this.seconds = seconds;
        this.colors = colors;
        this.trackerId = trackerId;
        setChanged();
        notifyObservers(2);
    }

    public boolean isPlaying() {
        return playing;
    }
}

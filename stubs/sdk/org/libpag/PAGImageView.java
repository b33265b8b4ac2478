// Stand-in for the PAG animation library's view (org.libpag.PAGImageView). Nothing is drawn: the
// view keeps the composition it is given and its play state (repeat count, playing, flushed frames).
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {
    private PAGComposition composition;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        invalidate();
    }

    public PAGComposition getComposition() {
        return composition;
    }

    private int repeatCount = 1;
    private boolean playing;
    private int flushCount;

    /** How often the animation repeats; 0 or less repeats for ever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void play() {
        // Unlike libpag, where play starts rendering frames, this only sets a flag, and no frame
        // progress ever clears it.
        playing = composition != null;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Renders the current frame again (nothing to render here: it is counted). */
    public boolean flush() {
        flushCount++;
        invalidate();
        return composition != null;
    }
}

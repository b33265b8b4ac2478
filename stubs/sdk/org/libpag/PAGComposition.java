// Stand-in for the PAG animation library's composition type (org.libpag.PAGComposition). No PAG
// decoder exists here: a composition only carries its size and duration.
package org.libpag;

public class PAGComposition {
    protected int width;
    protected int height;
    protected long durationMicros;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Duration in microseconds. */
    public long duration() {
        return durationMicros;
    }
}

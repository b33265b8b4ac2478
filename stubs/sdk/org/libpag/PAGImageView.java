// Stand-in for the PAG animation library's view (org.libpag.PAGImageView). Nothing is drawn: the
// view keeps the composition it is given.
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
}

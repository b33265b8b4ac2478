/*
 * A GridView that measures its height with AT_MOST Integer.MAX_VALUE >> 2, so it grows tall enough
 * to lay out every row instead of limiting itself to the height its parent offers.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FixedGridView extends GridView {
    Context context;

    public FixedGridView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

    }

    public FixedGridView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // let the grid take its full height so all items show
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // The width spec is passed through unchanged. The shift by 2 keeps the size inside the
        // bits that MeasureSpec leaves free beside its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

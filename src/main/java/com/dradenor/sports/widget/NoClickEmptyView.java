/*
 * Empty-state view whose OK button is made non-clickable at construction, if the parent view
 * provides one. The two shorter constructors pass 1 as defStyleAttr.
 */
package com.dradenor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.syronix.design.widget.empty.UxcEmptyView;

public final class NoClickEmptyView extends UxcEmptyView {
    public NoClickEmptyView(Context context) {
        this(context, null, 1);
    }

    public NoClickEmptyView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 1);
    }

    public NoClickEmptyView(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        //按钮不可点击
        Button okButton = getOkButton();
        if (okButton != null) {
            okButton.setClickable(false);
        }
    }
}

/*
 * Inflates the initial motion layout into this ConstraintLayout and keeps its back button, so a
 * caller can attach a click listener to it.
 */
package com.dradenor.sportlab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.sportlab.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SportInitView extends ConstraintLayout {

    private View back;

    public SportInitView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SportInitView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SportInitView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View.inflate(context, R.layout.motion_init_view, this);
        // findViewById returns null when the layout has no such id, and setOnBackClick then does
        // nothing.
        this.back = findViewById(R.id.jump_btn_back);

    }

    public final void setOnBackClick(View.OnClickListener onClickListener) {
        View view = this.back;
        if (view != null) {
            // The wrapper turns a null listener into clicks that do nothing. Each call replaces
            // the button's previous listener.
            view.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Mask bit 2 gives a null attribute set and bit 4 gives style 0, as in the shorter
     * constructors above.
     */
    public SportInitView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}

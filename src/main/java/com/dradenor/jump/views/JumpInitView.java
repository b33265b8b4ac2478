/*
 * Inflates the initial layout into itself and keeps its back button, so callers can attach a click
 * handler to it.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.jump.JumpResources;

public final class JumpInitView extends ConstraintLayout {
    private View back;

    public JumpInitView(Context context) {
        this(context, null);
    }

    public JumpInitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpInitView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        View.inflate(context, JumpResources.LayoutRes.jump_init_view, (ViewGroup) this);
        this.back = findViewById(JumpResources.IdRes.jump_btn_back);
    }

    public final void setOnBackClick(final View.OnClickListener onClickListener) {
        View view = this.back;
        if (view != null) {
            // Each call replaces the earlier listener. A null listener leaves the button clickable
            // but doing nothing, and a missing button makes the call do nothing.
            view.setOnClickListener(view1 -> {
                if (onClickListener != null) {
                    onClickListener.onClick(view1);
                }
            });
        }
    }
}

/*
 * Shows a target panel made of a caption and a value, both inflated from its own layout.
 * setTargetContent writes a fixed caption, "target time", and the target time as formatted by
 * JumpCommonUtil.timeToString. The first argument is not used.
 */
package com.dradenor.sportlab.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.sportlab.R;
import com.dradenor.sportlab.utils.JumpCommonUtil;

public final class SportTargetView extends ConstraintLayout {

    private AppCompatTextView targetTip;
    private AppCompatTextView targetNumber;

    public SportTargetView(Context context) {
        this(context, null, 0);
    }

    public SportTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0 before
     * delegating.
     */
    public SportTargetView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SportTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookups come after inflation. If an id is missing, the field is null and
        // setTargetContent skips that view.
        View.inflate(context, R.layout.motion_target_view, this);
        targetTip = (AppCompatTextView) findViewById(R.id.tv_jump_target_tip);
        targetNumber = (AppCompatTextView) findViewById(R.id.tv_jump_target_number);
    }

    public final AppCompatTextView getTargetTip() {
        return targetTip;
    }

    public final void setTargetTip(AppCompatTextView appCompatTextView) {
        this.targetTip = appCompatTextView;
    }

    public final AppCompatTextView getTargetNumber() {
        return targetNumber;
    }

    public final void setTargetNumber(AppCompatTextView appCompatTextView) {
        this.targetNumber = appCompatTextView;
    }

    /**
     * Only targetTime reaches the display; target is accepted and ignored. Each call rewrites both
     * texts.
     */
    public final void setTargetContent(int target, int targetTime) {
        AppCompatTextView appCompatTextView = this.targetTip;
        if (appCompatTextView != null) {
            appCompatTextView.setText("目标时间");
        }
        AppCompatTextView appCompatTextView2 = this.targetNumber;
        if (appCompatTextView2 != null) {
            appCompatTextView2.setText(JumpCommonUtil.INSTANCE.timeToString(targetTime));
        }
    }
}

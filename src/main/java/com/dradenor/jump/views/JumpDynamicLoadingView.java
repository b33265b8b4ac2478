/*
 * Shows a loading label and a progress bar image, starting at 0% with the bar hidden. setProgress
 * rewrites the label with the given percent, shows the bar and sizes it to that share of a 312dp
 * track. showUnzipText swaps only the label.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.utils.NumberParser;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.viewmodel.ui.ViewUtilsKt;

public final class JumpDynamicLoadingView extends ConstraintLayout {
    private final TextView mTvPercent;
    private final ImageView mIvProgress;

    public JumpDynamicLoadingView(Context context) {
        this(context, null);
    }

    public JumpDynamicLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpDynamicLoadingView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        inflate(context, JumpResources.LayoutRes.jump_dynamic_loading_view, this);
        this.mTvPercent = (TextView) findViewById(JumpResources.IdRes.tv_loading_percent);
        this.mIvProgress = (ImageView) findViewById(JumpResources.IdRes.iv_progress_bg);
        this.mTvPercent.setText("加载 0%");
        this.mIvProgress.setVisibility(View.GONE);
    }

    public final void setProgress(String percent) {
        // The doubled percent sign is a literal, so "50" gives a label ending in 50%.
        this.mTvPercent.setText(String.format("加载 %s%%", percent));
        this.mIvProgress.setVisibility(View.VISIBLE);

        // A percent of 50 gives 0.5, so the bar becomes half of 312dp wide and 16dp high.
        float progress = NumberParser.parseIntSafe(percent) / 100.0f;
        // New FrameLayout params replace the bar's current ones and carry only its width and
        // height.
        this.mIvProgress.setLayoutParams(new android.widget.FrameLayout.LayoutParams((int) (ViewUtilsKt.dpToPx((Number) 312) * progress), ViewUtilsKt.dpToPx((Number) 16)));
    }

    public final void showUnzipText(String text) {
        this.mTvPercent.setText(text);
    }
}

/*
 * A button container whose inflated image pulses from construction until the first click.
 * setBtnClick puts a listener on the whole container that runs the caller's callback and then
 * cancels the image's pulse. Only the constructor starts the pulse, so once it is cancelled it
 * does not return for that instance.
 */
package com.dradenor.jump.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.jump.JumpResources;

public final class JumpVideoBtn extends ConstraintLayout {

    private ImageView mIvBtn;

    public JumpVideoBtn(Context context) {
        this(context, null, 0, 6, null);
    }

    public JumpVideoBtn(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Applies the default values for the arguments flagged in the mask.
    public JumpVideoBtn(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public JumpVideoBtn(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View.inflate(context, JumpResources.LayoutRes.layout_video_btn, this);
        this.mIvBtn = (ImageView) findViewById(JumpResources.IdRes.iv_video_btn);
        // This must run after findViewById, because startBtnAnim uses the image view.
        startBtnAnim();
    }

    public final void setBtnClick(final Function0<Unit> function) {
        // Each call replaces the earlier listener, so only the latest callback runs.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                JumpVideoBtn.onBtnClick(function, JumpVideoBtn.this, view);
            }
        });
    }

    private static final void onBtnClick(Function0 function, JumpVideoBtn jumpVideoBtn, View view) {
        // The callback runs before the pulse is cancelled, so if it throws, the image keeps
        // pulsing.
        function.invoke();
        Animation animation = jumpVideoBtn.mIvBtn.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    private final void startBtnAnim() {
        // Scales from 100% down to 90% about the image's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        // It shrinks, then grows back, 500 ms each way, forever.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        this.mIvBtn.startAnimation(scaleAnimation);
    }
}

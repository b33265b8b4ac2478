/*
 * Compound phone-input view with an enter button and a progress indicator beside the edit box,
 * tracked by a three-value state. toggleEnter shows the button by measuring, sliding the input
 * left and then turning that slide into right padding, or hides it by reversing those steps.
 * toggleProgress swaps the enter button for the progress view only from STATE_ENTER, and swaps
 * back only from STATE_PROGRESS. Running view animations are cancelled at the start of each
 * toggle, so a new call starts from the current alpha and translation.
 */
package com.baidu.homework.activity.user.passport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.resources.AppResources;

public class PassportPhoneNumberInputView extends RelativeLayout {

    View enter;

    EditText input;

    View progressView;

    /**
     * Guards toggleProgress: the swap to progress runs only from STATE_ENTER, and the swap back
     * only from STATE_PROGRESS.
     */
    private int state = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ENTER = 1;
    private static final int STATE_PROGRESS = 2;

    public EditText getInputText() {
        return input;
    }

    public View getEnterButton() {
        return enter;
    }

    /**
     * This constructor inflates nothing, and onFinishInflate runs only when the view comes from
     * XML, so the child fields stay null on this path.
     */
    public PassportPhoneNumberInputView(Context context) {
        super(context);
    }

    public PassportPhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.passport_phone_number_input_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        enter = findViewById(AppResources.IdRes.passport_phone_number_input_enter);
        input = (EditText) findViewById(AppResources.IdRes.passport_phone_number_input_edit);
        progressView = findViewById(AppResources.IdRes.passport_phone_number_input_progress);
    }

    public void toggleEnter(boolean visible) {
        toggleEnter(visible, true);
    }

    public void toggleEnter(boolean visible, final boolean animate) {
        input.animate().cancel();
        enter.animate().cancel();
        if (visible) {
            state = STATE_ENTER;
            // WRAP_CONTENT lets the next layout measure the input at its text width, which the
            // pre-draw callback needs to compute the offset.
            input.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            enter.setVisibility(VISIBLE);
            input.requestLayout();

            // Widths are read in a pre-draw pass so they reflect the new layout; the listener
            // removes itself, so it runs once per show.
            input.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    input.getViewTreeObserver().removeOnPreDrawListener(this);

                    // 输入框左移的距离，不超过提交按钮宽度的一半
                    final int offset = Math.min((getMeasuredWidth() - getHeight() / 2 - input.getMeasuredWidth()) / 2,
                            enter.getMeasuredWidth()) / 2 + DisplayUtil.dp2px(2.0F);

                    // Worked example: view width 600, height 80, input 300, button 100 and 2dp =
                    // 4px give (600-40-300)/2 = 130, min with 100 gives 100, halved gives 50, plus
                    // 4 gives 54, so the input slides 54px left.
                    if (animate) {
                        enter.setAlpha(0);
                        input.animate().translationX(-offset).start();
                        // After the button has faded in, the slide is replaced by MATCH_PARENT
                        // width with right padding of twice the offset and no translation; the
                        // hide branch relies on that ratio.
                        enter.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                input.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                                input.setPadding(0, 0, offset * 2, 0);
                                input.setTranslationX(0);
                                input.requestLayout();
                            }
                        }).start();
                        // The text colour fades from its current value to white over 100 ms,
                        // running alongside the slide.
                        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                input.getCurrentTextColor(), Color.parseColor("#ffffff"));
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // 使用底层的估值计算器，计算颜色
                                int animatedValue = (int) animation.getAnimatedValue();
                                input.setTextColor(animatedValue);
                            }
                        });
                        valueAnimator.setDuration(100).start();
                    } else {
                        // Without animation the end state is applied at once: opaque button, white
                        // text, full width and right padding of twice the offset.
                        enter.setAlpha(1);
                        input.setTextColor(Color.parseColor("#ffffff"));
                        input.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        input.setPadding(0, 0, offset * 2, 0);
                        input.setTranslationX(0);
                        input.requestLayout();
                    }
                    return true;
                }
            });
            // Reported on every show call, whether animated or not.
            LoginTracker.reportEvent("LOGIN_ENTER_BN_SHOW");
        } else {
            if (animate) {
                // Hiding starts from the equivalent slid position: half the right padding equals
                // the offset used on show, so dropping the padding and translating by minus that
                // offset keeps the text in place before it slides back to 0.
                input.setTranslationX(-input.getPaddingRight() / 2);
                input.setPadding(0, 0, 0, 0);
                input.animate().translationX(0).start();
                enter.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The button leaves the layout only after its fade ends; the layout reset
                        // repeats the one done before the animation.
                        enter.setVisibility(GONE);

                        input.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        input.setPadding(0, 0, 0, 0);
                        input.setTranslationX(0);
                        input.requestLayout();
                    }
                }).start();
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), input.getCurrentTextColor(),
                        Color.parseColor("#ffffff"));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // 使用底层的估值计算器，计算颜色
                                int animatedValue = (int) animation.getAnimatedValue();
                                input.setTextColor(animatedValue);
                            }
                });
                valueAnimator.setDuration(100).start();
            } else {
                enter.setVisibility(GONE);
                input.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                input.setTextColor(Color.parseColor("#ffffff"));
                input.setPadding(0, 0, 0, 0);
                input.setTranslationX(0);
                input.requestLayout();
            }
        }
    }

    public void toggleProgress(boolean enable) {
        enter.animate().cancel();
        progressView.animate().cancel();

        if (enable) {
            // The button is disabled before the state check, so it ends disabled even when the
            // swap is skipped.
            enter.setEnabled(false);
            // Only a visible enter button is swapped for progress; from STATE_IDLE or
            // STATE_PROGRESS nothing more happens.
            if (state != STATE_ENTER) {
                return;
            }
            state = STATE_PROGRESS;
            progressView.setVisibility(VISIBLE);
            progressView.setAlpha(0);
            enter.animate().alpha(0).start();
            progressView.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to GONE only once the progress view is fully opaque, so the two views
                    // cross-fade.
                    enter.setVisibility(GONE);
                }
            }).start();
        } else {
            // The reverse swap runs only from STATE_PROGRESS; from any other state the call does
            // nothing.
            if (state != STATE_PROGRESS) {
                return;
            }
            state = STATE_ENTER;
            enter.setVisibility(VISIBLE);
            enter.setAlpha(0);
            progressView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(GONE);
                    // The button is re-enabled only after the progress view has faded out, not
                    // when the fade starts.
                    enter.setEnabled(true);
                }
            }).start();
            enter.animate().alpha(1).start();
        }
    }
}

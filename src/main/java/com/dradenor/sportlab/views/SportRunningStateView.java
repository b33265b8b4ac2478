/*
 * Shows one warning at a time, an icon plus a prompt, for four camera checks during a workout:
 * body distance, light, shake and tilt. Callers report codes through setState. An error code is
 * stored in the field for its check and passed to setViewState, which shows it only when nothing
 * counts as shown or the code is not lower than the shown one, and then notifies the callback. A
 * normal code updates its field and calls hideAndCheckState, which re-shows the first remaining
 * error or hides the view. Light warnings clear themselves, and every stored state, after two
 * seconds.
 */
package com.dradenor.sportlab.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.sportlab.R;

/**
 * 自定义跳跃状态view
 */
public final class SportRunningStateView extends ConstraintLayout {

    public static final Companion Companion = new Companion(null);
    /**
     * 所有状态恢复正常
     */
    public static final int State_All_Normal = 0;

    /**
     * 晃动
     */
    public static final int State_Shake_Normal = 20;//晃动已恢复正常
    /**
     * Codes are grouped in tens per check, ending in 0 for normal. setViewState compares them
     * numerically, so a light error (41 or 42) can replace a tilt error (31), which can replace
     * shake (21) or distance (11, 12), but not the other way round.
     */
    public static final int State_Shake_Error = 21;//晃动是异常状态
    /**
     * 光线强度
     */
    public static final int State_Light_Normal = 40;//光线正常
    public static final int State_Light_High = 41;//光线强
    public static final int State_Light_Low = 42;//光线弱
    /**
     * 画面倾斜
     */
    public static final int State_Tilt_Normal = 30;//画面倾斜恢复正常
    public static final int State_Tilt_Error = 31;//画面倾斜
    /**
     * 人体距离
     */
    public static final int State_Distance_Normal = 10;//距离恢复正常
    public static final int State_Distance_Near = 11;//距离过近
    public static final int State_Distance_Far = 12;//距离过远

    /**
     * Comes from findViewById or the public setter and may be null, so every use checks it first.
     */
    private ImageView imgView;
    private AppCompatTextView textView;
    /**
     * Receives each code that setViewState actually displays; setCallback and setErrorStateChange
     * both store it here.
     */
    private Function1<? super Integer, Unit> callback;
    //人体距离
    private int state_distance;
    //光线亮度
    private int state_light;
    //晃动
    private int state_shake;
    //画面倾斜
    private int state_tilt;

    //当前状态
    private int currentState;
    /**
     * Stops repeats of light warnings: the bright-light branch tests and sets lightLowShow, and
     * the dim-light branch tests and sets lightHighShow. resetState leaves both flags as they are,
     * so once set, that branch returns early until a caller clears the flag with its setter.
     */
    private boolean lightHighShow;
    private boolean lightLowShow;

    public SportRunningStateView(Context context) {
        this(context, null, 0);
    }

    public SportRunningStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportRunningStateView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps attrs for null and bit 4 swaps defStyleAttr for 0; mask 6 therefore
        // ends up as this(context, null, 0).
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SportRunningStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the two lookups, which return null for an id the layout
        // lacks.
        View.inflate(context, R.layout.motion_running_error_state_view, this);
        imgView = (ImageView) findViewById(R.id.jump_error_state_img);
        textView = (AppCompatTextView) findViewById(R.id.jump_error_state_text);
    }

    public final ImageView getImgView() {
        return imgView;
    }

    public final void setImgView(ImageView imageView) {
        this.imgView = imageView;
    }

    public final AppCompatTextView getTextView() {
        return textView;
    }

    public final void setTextView(AppCompatTextView appCompatTextView) {
        this.textView = appCompatTextView;
    }

    public final Function1<Integer, Unit> getCallback() {
        return (Function1<Integer, Unit>) callback;
    }

    public final void setCallback(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    public final int getState_distance() {
        return state_distance;
    }

    public final void setState_distance(int state_distance) {
        this.state_distance = state_distance;
    }

    public final int getState_light() {
        return state_light;
    }

    public final void setState_light(int state_light) {
        this.state_light = state_light;
    }

    public final int getState_shake() {
        return state_shake;
    }

    public final void setState_shake(int state_shake) {
        this.state_shake = state_shake;
    }

    public final int getState_tilt() {
        return state_tilt;
    }

    public final void setState_tilt(int state_tilt) {
        this.state_tilt = state_tilt;
    }

    public final int getCurrentState() {
        return currentState;
    }

    public final void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public final boolean getLightHighShow() {
        return lightHighShow;
    }

    public final void setLightHighShow(boolean lightHighShow) {
        this.lightHighShow = lightHighShow;
    }

    public final boolean getLightLowShow() {
        return lightLowShow;
    }

    public final void setLightLowShow(boolean lightLowShow) {
        this.lightLowShow = lightLowShow;
    }

    public final void setErrorStateChange(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Unknown codes are ignored. An error code always overwrites the stored state for its check,
     * even when setViewState declines to show it, so that hideAndCheckState can bring it back
     * later.
     */
    public final void setState(int state) {
        switch (state) {
            case State_All_Normal:
                setNormalState();
                return;
            case State_Distance_Normal:
                int distance = this.state_distance;
                // A normal report counts only when the check was last in error. A stored 0,
                // meaning nothing has been reported since the last reset, passes this test, so the
                // first normal report after a reset stores the code and runs hideAndCheckState.
                if (state == distance || distance == State_Distance_Normal) {
                    return;
                }
                this.state_distance = state;
                hideAndCheckState();
                return;
            case State_Distance_Near:
                this.state_distance = state;
                setViewState(state, R.drawable.jump_running_error_distance_icon, "请全身进入屏幕");
                return;
            case State_Distance_Far:
                this.state_distance = state;
                setViewState(state, R.drawable.jump_running_error_distance_icon, "请全身进入屏幕");
                return;
            case State_Shake_Normal:
                int shake = this.state_shake;
                if (state == shake || shake == State_Shake_Normal) {
                    return;
                }
                this.state_shake = state;
                hideAndCheckState();
                return;
            case State_Shake_Error:
                this.state_shake = state;
                setViewState(state, R.drawable.jump_running_error_shake_icon, "请将设备放平稳");
                return;
            case State_Tilt_Normal:
                int tilt = this.state_tilt;
                if (state == tilt || tilt == State_Tilt_Normal) {
                    return;
                }
                this.state_tilt = state;
                hideAndCheckState();
                return;
            case State_Tilt_Error:
                this.state_tilt = state;
                setViewState(state, R.drawable.jump_running_error_angle_icon, "请摆正设备方向");
                return;
            case State_Light_Normal:
                int light = this.state_light;
                if (state == light || light == State_Light_Normal) {
                    return;
                }
                this.state_light = state;
                hideAndCheckState();
                return;
            case State_Light_High:
                if (this.lightLowShow) {
                    return;
                }
                this.state_light = state;
                setViewState(state, R.drawable.jump_running_error_light_icon, "光线太亮啦");
                this.lightLowShow = true;
                // The posted task is not cancelled by later reports, so when it runs it also
                // clears any other error shown in the meantime.
                postDelayed(() -> setNormalState(), 2000L);
                return;
            case State_Light_Low:
                if (this.lightHighShow) {
                    return;
                }
                this.state_light = state;
                this.lightHighShow = true;
                setViewState(state, R.drawable.jump_running_error_light_icon, "光线太暗啦");
                postDelayed(() -> setNormalState(), 2000L);
                return;
            default:
                return;
        }
    }

    /**
     * Hides the view and zeroes every stored state; used for State_All_Normal and for the delayed
     * light timeout.
     */
    private final void setNormalState() {
        hideView();
        resetState();
    }

    public final void hideView() {
        setVisibility(View.GONE);
    }

    /**
     * 隐藏检查当前状态，或则显示新状态(优先级 光线、抖动、倾斜、距离)
     */
    public final void hideAndCheckState() {
        // The order here is light, shake, tilt, distance, and 0 counts as normal. Passing a stored
        // error code back to setState reruns its branch to display it. A shown error that no check
        // holds any more gives way, so a stored lower one can show.
        int shown = this.currentState;
        if (shown != this.state_light && shown != this.state_shake && shown != this.state_tilt && shown != this.state_distance) {
            // Example: shake error 21 is shown, then a shake-normal report stores 20. Now 21
            // matches no field, so currentState drops to 0, and a stored distance error 11 passes
            // the check in setViewState and is shown.
            this.currentState = 0;
        }
        int light = this.state_light;
        if (light != State_Light_Normal && light != 0) {
            setState(light);
            return;
        }
        int shake = this.state_shake;
        if (shake != State_Shake_Normal && shake != 0) {
            setState(shake);
            return;
        }
        int tilt = this.state_tilt;
        if (tilt != State_Tilt_Normal && tilt != 0) {
            setState(tilt);
            return;
        }
        int distance = this.state_distance;
        if (distance != State_Distance_Normal && distance != 0) {
            setState(distance);
            return;
        }
        // No check holds an error, so the view hides and the next error reported will show
        // whatever its code.
        this.currentState = 0;
        hideView();
    }

    public final void setViewState(int state, int iconRes, String txt) {
        int current = this.currentState;
        // Example: with 21 shown, a report of 11 is rejected and the shake warning stays, while 31
        // or 41 replaces it. An equal code redraws the view and notifies the callback again.
        if (current == State_Light_Normal || current == State_Shake_Normal || current == State_Tilt_Normal || current == State_Distance_Normal || current == 0 || state >= current) {
            this.currentState = state;
            setImgAndTxt(iconRes, txt);
            Function1<? super Integer, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(Integer.valueOf(state));
            }
        }
    }

    public final void setImgAndTxt(int iconRes, String txt) {
        ImageView imageView = this.imgView;
        if (imageView != null) {
            imageView.setImageResource(iconRes);
        }
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            appCompatTextView.setText(txt);
        }
        // The view is made visible even when both child views are null.
        setVisibility(VISIBLE);
    }

    /**
     * Zero is the value that the normal-code guards in setState and the checks in
     * hideAndCheckState treat as no error.
     */
    public final void resetState() {
        this.state_distance = 0;
        this.state_light = 0;
        this.state_shake = 0;
        this.state_tilt = 0;
        this.currentState = 0;
    }

    /**
     * Holds no state; it exists only as the static Companion instance, which is created through
     * the marker constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

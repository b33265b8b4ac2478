/*
 * Shows one running-error hint at a time, either an icon with text or enlarged text alone, and
 * tracks the latest code reported for each check: distance, light, shake, tilt, sit-up and
 * sit-and-reach. setState stores an error code in its category and passes it to setViewState,
 * which keeps the higher-numbered error on screen, counts it and notifies the callback. A normal
 * code clears its category, and hideAndCheckState then re-shows the highest-priority error still
 * stored or hides the view. buryPoint reports the counters, and resetState clears the categories
 * and counters.
 */
package com.dradenor.jump.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.jump.R;
import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.jump.viewmodel.ui.ViewUtilsKt;

public final class JumpRunningStateView extends ConstraintLayout {


	/**
	 * Set on the first display so the text view's size from the layout is captured only once,
	 * before any hint enlarges the text.
	 */
	private boolean hasLoad;

	/**
	 * Passed as the image id to hide the icon and show enlarged text instead.
	 */
	public final static int IMG_GONE = -1;

	//距离检测
	public final static int State_Distance_Normal = 10;
	/**
	 * Codes step by ten per category, and in setViewState a larger code outranks a smaller one. So
	 * sit-and-reach (49) beats sit-up (45, 46), light (41, 42), tilt (31), shake (21) and distance
	 * (11, 12).
	 */
	public final static int State_Distance_Near = 11;
	public final static int State_Distance_Far = 12;
	public final static int State_Light_Normal = 40;
	public final static int State_Light_High = 41;
	public final static int State_Light_Low = 42;
	public final static int State_Sit_Up_Normal = 44;
	public final static int State_Hand_Behind = 45;
	public final static int State_Hand_Lowest_Knee = 46;
	public final static int State_Sit_Reach_Normal = 48;
	public final static int State_Sit_Reach_Leg_Right = 49;
	//设备检测
	//抖动
	public final static int State_Shake_Normal = 20;
	public final static int State_Shake_Error = 21;
	public final static int State_Tilt_Normal = 30;
	public final static int State_Tilt_Error = 31;
	/**
	 * Zero also marks a category that has not reported yet; hideAndCheckState treats it the same
	 * as that category's normal code.
	 */
	public final static int State_All_Normal = 0;

	private ImageView imgView;
	private AppCompatTextView textView;

	/**
	 * Receives each error code that setViewState puts on screen; setCallback and
	 * setErrorStateChange both assign it.
	 */
	private Function1<? super Integer, Unit> callback;

	public final ImageView getImgView() {
		return imgView;
	}

	public final void setImgView(ImageView imageView) {
		imgView = imageView;
	}

	public final AppCompatTextView getTextView() {
		return textView;
	}

	public final void setTextView(AppCompatTextView txtView) {
		textView = txtView;
	}

	public final Function1<Integer, Unit> getCallback() {
		return (Function1<Integer, Unit>) callback;
	}

	public final void setCallback(Function1<? super Integer, Unit> callback) {
		this.callback = callback;
	}

	private int state_distance;
	private int state_light;
	private int state_shake;
	private int state_tilt;
	private int state_sit_up;
	private int state_sit_reach;
	/**
	 * The error code currently on screen, or 0 when none; setViewState ranks incoming codes
	 * against it.
	 */
	private int currentState;
	//出现过就不再显示：光线过亮
	private boolean lightHighShow;
	//出现过就不再显示：光线过暗
	private boolean lightLowShow;

	public final int getState_distance() {
		return state_distance;
	}

	public final void setState_distance(int i) {
		state_distance = i;
	}

	public final int getState_light() {
		return state_light;
	}

	public final void setState_light(int i) {
		state_light = i;
	}

	public final int getState_shake() {
		return state_shake;
	}

	public final void setState_shake(int i) {
		state_shake = i;
	}

	public final int getState_tilt() {
		return state_tilt;
	}

	public final void setState_tilt(int i) {
		state_tilt = i;
	}

	public final int getState_sit_up() {
		return state_sit_up;
	}

	public final void setState_sit_up(int i) {
		state_sit_up = i;
	}

	public final int getState_sit_reach() {
		return state_sit_reach;
	}

	public final void setState_sit_reach(int i) {
		state_sit_reach = i;
	}

	public final int getCurrentState() {
		return currentState;
	}

	public final void setCurrentState(int i) {
		currentState = i;
	}

	public final boolean getLightHighShow() {
		return lightHighShow;
	}

	public final void setLightHighShow(boolean z) {
		lightHighShow = z;
	}

	public final boolean getLightLowShow() {
		return lightLowShow;
	}

	public final void setLightLowShow(boolean z) {
		lightLowShow = z;
	}

	/**
	 * Same assignment as setCallback, under a second name.
	 */
	public final void setErrorStateChange(Function1<? super Integer, Unit> callback) {
		this.callback = callback;
	}

	public JumpRunningStateView(Context context) {
		this(context, null, 0);
	}

	public JumpRunningStateView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public JumpRunningStateView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		inflate(context, R.layout.jump_running_error_state_view, this);
		imgView = (ImageView) findViewById(R.id.jump_error_state_img);
		textView = (AppCompatTextView) findViewById(R.id.jump_error_state_text);
		// Initial size from ViewUtilsKt.spToPx(70); the first setImgAndTxt call replaces it with
		// the text view's own size.
		mTxSize = ViewUtilsKt.spToPx(Integer.valueOf(70));
	}

	/**
	 * An error code always updates its category, even when setViewState then keeps a higher error
	 * on screen, so that lower error can surface later. A normal code acts only when its category
	 * held something else, so repeated normal reports are ignored. Unknown codes do nothing.
	 */
	public final void setState(int i) {
		switch (i) {
			case State_All_Normal:
				setNormalState();
				return;
			//正常
			case State_Distance_Normal:
				// The first test always holds here, since i is the normal code. Example:
				// state_distance is 11 and 10 arrives, so 10 is stored and the display is
				// re-evaluated.
				if (i != state_distance && state_distance != State_Distance_Normal) {
					state_distance = i;
					hideAndCheckState();
				}
				return;
			case State_Distance_Near:
				state_distance = i;
				setViewState(i, R.drawable.jump_running_error_distance_icon, "请全身进入屏幕");
				return;
			case State_Distance_Far:
				state_distance = i;
				setViewState(i, R.drawable.jump_running_error_distance_icon, "请全身进入屏幕");
				return;
			case State_Shake_Normal:
				if (i != state_shake && state_shake != State_Shake_Normal) {
					state_shake = i;
					hideAndCheckState();
				}
				return;
			case State_Shake_Error:
				state_shake = i;
				setViewState(i, R.drawable.jump_running_error_shake_icon, "请将设备放平稳");
				return;
			case State_Tilt_Normal:
				if (i != state_tilt && state_tilt != State_Tilt_Normal) {
					state_tilt = i;
					hideAndCheckState();
				}
				return;
			case State_Tilt_Error:
				state_tilt = i;
				setViewState(i, R.drawable.jump_running_error_angle_icon, "请摆正设备方向");
				return;
			case State_Light_Normal:
				if (i != state_light && state_light != State_Light_Normal) {
					state_light = i;
					hideAndCheckState();
				}
				return;
			case State_Light_High:
				// Each light warning shows at most once while its flag stays true, and resetState
				// does not clear these flags. After two seconds setNormalState hides the view and
				// clears every category, not only light.
				if (!lightHighShow) {
					state_light = i;
					setViewState(i, R.drawable.jump_running_error_light_icon, "光线太亮啦");
					lightHighShow = true;
					postDelayed(() -> setNormalState(), 2000L);
				}
				return;
			case State_Light_Low:
				if (!lightLowShow) {
					state_light = i;
					lightLowShow = true;
					setViewState(i, R.drawable.jump_running_error_light_icon, "光线太暗啦");
					postDelayed(() -> setNormalState(), 2000L);
				}
				return;
			case State_Sit_Up_Normal:
				if (i != state_sit_up && state_sit_up != State_Sit_Up_Normal) {
					state_sit_up = i;
					hideAndCheckState();
				}
				return;
			case State_Hand_Behind:
				state_sit_up = i;
				setViewState(i, IMG_GONE, "请双手\n置于耳后");
				return;
			case State_Hand_Lowest_Knee:
				state_sit_up = i;
				setViewState(i, IMG_GONE, "请手肘\n靠近膝盖");
				return;
			case State_Sit_Reach_Normal:
				if (i != state_sit_reach && state_sit_reach != State_Sit_Reach_Normal) {
					state_sit_reach = i;
					hideAndCheckState();
				}
				return;
			case State_Sit_Reach_Leg_Right:
				state_sit_reach = i;
				setViewState(i, IMG_GONE, "请保持\n双腿伸直");
				return;
			default:
				return;
		}
	}

	/**
	 * Hides the view, then clears all category codes, currentState and the error counters.
	 */
	private final void setNormalState() {
		hideView();
		resetState();
	}

	public final void hideView() {
		setVisibility(View.GONE);
	}

	/**
	 * Recomputes the display after a category returns to normal. The nested checks give priority
	 * in this order: sit-and-reach, sit-up, light, shake, tilt, distance. The first category
	 * holding an error is passed back to setState, which shows it again. Example: tilt 31 is on
	 * screen and distance 11 was stored but rejected. When tilt 30 arrives, currentState drops to
	 * 0 because no category holds 31, and distance 11 is shown.
	 */
	private final void hideAndCheckState() {
		// A shown error that no category holds any more gives way, so a stored lower one can show.
		if (currentState != state_sit_reach && currentState != state_sit_up && currentState != state_light
				&& currentState != state_shake && currentState != state_tilt && currentState != state_distance) {
			currentState = 0;
		}
		if (state_sit_reach == State_Sit_Reach_Normal || state_sit_reach == 0) {
			if (state_sit_up == State_Sit_Up_Normal || state_sit_up == 0) {
				if (state_light == State_Light_Normal || state_light == 0) {
					if (state_shake == State_Shake_Normal || state_shake == 0) {
						if (state_tilt == State_Tilt_Normal || state_tilt == 0) {
							if (state_distance == State_Distance_Normal || state_distance == 0) {
								currentState = 0;
								hideView();
							} else {
								setState(state_distance);
							}
						} else {
							setState(state_tilt);
						}
					} else {
						setState(state_shake);
					}
				} else {
					setState(state_light);
				}
			} else {
				setState(state_sit_up);
			}
		} else {
			setState(state_sit_reach);
		}
	}

	public final void setViewState(int i, int i2, String txt) {
		SportTypeUtils.logState$default(null, "setViewState: " + i + ", txt: " + txt, 1, null);
		// The rank check applies only while an error code is shown; with 0 or a normal code
		// stored, any error is displayed. A lower code returns here with no text change, callback
		// or count. Example: shake 21 arrives while tilt 31 shows.
		if (currentState != State_Light_Normal &&
				currentState != State_Shake_Normal &&
				currentState != State_Sit_Up_Normal &&
				currentState != State_Sit_Reach_Normal &&
				currentState != State_Tilt_Normal &&
				currentState != State_Distance_Normal &&
				currentState != State_All_Normal) {
			if (i < currentState) {
				return;
			}
		}
		// Equal or higher codes replace the display, so a repeated error is counted again each
		// time it gets through.
		currentState = i;
		setImgAndTxt(i2, txt);
		Function1 valueBlock = callback;
		if (valueBlock != null)
			valueBlock.invoke(i);
		// Counts each displayed error for buryPoint, one counter per error code.
		switch (currentState) {
			case State_Light_High:
				err1Count++;
				return;
			case State_Light_Low:
				err2Count++;
				return;
			case State_Distance_Near:
				err3Count++;
				return;
			case State_Distance_Far:
				err4Count++;
				return;
			case State_Tilt_Error:
				err5Count++;
				return;
			case State_Shake_Error:
				err6Count++;
				return;
			case State_Hand_Behind:
				err7Count++;
				return;
			case State_Hand_Lowest_Knee:
				err8Count++;
				return;
			case State_Sit_Reach_Leg_Right:
				err9Count++;
				return;
			default:
				return;
		}
	}

	/**
	 * Sends event EUE_043 with the nine counters as error1 to error9, in the order of the counter
	 * fields below. The counts have accumulated since the last resetState.
	 */
	public final void buryPoint() {
		EventReporter.reportEvent(
				"EUE_043",
				"error1", String.valueOf((int) err1Count),
				"error2", String.valueOf((int) err2Count),
				"error3", String.valueOf((int) err3Count),
				"error4", String.valueOf((int) err4Count),
				"error5", String.valueOf((int) err5Count),
				"error6", String.valueOf((int) err6Count),
				"error7", String.valueOf((int) err7Count),
				"error8", String.valueOf((int) err8Count),
				"error9", String.valueOf((int) err9Count)
		);
	}

	//文字大小（px），首次显示时取自textView，之后通过setTextSize(unit, value)按px设置
	private float mTxSize;

	/**
	 * The first call reads the text view's current pixel size before any change, so later icon
	 * hints can restore it.
	 */
	private void setImgAndTxt(int imgId, String text) {
		if (!hasLoad) {
			hasLoad = true;
			mTxSize = textView != null ? textView.getTextSize() : ViewUtilsKt.spToPx(Integer.valueOf(70));
		}
		ImageView imageView;
		// Without an icon, the text is set to 90 in the default sp unit of setTextSize(float). The
		// icon branch restores the captured pixel size with an explicit unit, which undoes that
		// enlargement.
		if (imgId == IMG_GONE) {
			imageView = imgView;
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}

			AppCompatTextView appCompatTextView_sp = textView;
			if (appCompatTextView_sp != null) {
				appCompatTextView_sp.setTextSize(90f);
			}
		} else {
			imageView = imgView;
			if (imageView != null) {
				imageView.setImageResource(imgId);
			}

			imageView = imgView;
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}

			AppCompatTextView appCompatTextView_sp = textView;
			if (appCompatTextView_sp != null) {
				appCompatTextView_sp.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxSize);
			}

		}
		AppCompatTextView appCompatTextView = textView;
		if (appCompatTextView != null) {
			appCompatTextView.setText(text);
		}

		// Every display call makes the view visible again, even after hideView.
		setVisibility(View.VISIBLE);
	}

	//===========================埋点参数======================
	//光线过亮
	private int err1Count;
	//光线过暗
	private int err2Count;
	//距离过近
	private int err3Count;
	//距离过远
	private int err4Count;
	//角度倾斜
	private int err5Count;
	//晃动
	private int err6Count;
	//手不在耳后
	private int err7Count;
	//手肘不靠近膝盖
	private int err8Count;
	//腿没有伸直
	private int err9Count;


	/**
	 * Leaves lightHighShow and lightLowShow untouched, so light warnings already shown stay
	 * suppressed.
	 */
	public final void resetState() {
		state_distance = 0;
		state_light = 0;
		state_shake = 0;
		state_tilt = 0;
		currentState = 0;
		state_sit_up = 0;
		state_sit_reach = 0;
		err1Count = 0;
		err2Count = 0;
		err3Count = 0;
		err4Count = 0;
		err5Count = 0;
		err6Count = 0;
		err7Count = 0;
		err8Count = 0;
		err9Count = 0;
	}


}

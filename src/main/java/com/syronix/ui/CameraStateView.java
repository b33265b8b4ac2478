/*
 * Overlays camera-condition warnings (distance, light, shake and tilt) on a sport screen, and also
 * flashes a count text, a reminder image and a new-record badge. setState is the entry point.
 * Negative codes show an icon and text through setViewState and schedule a full reset 2000 ms
 * later. Codes 1, 2, -20 and -12 clear one condition and let hideAndCheckState either re-show the
 * next still-active warning or hide the view. The state_* fields and currentState record which
 * conditions are active and which code is on screen; the other views fade on their own timers.
 */
package com.syronix.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syronix.log.Logger;
import com.syronix.sport.Dimens;
import com.syronix.sport.R;
import com.syronix.crash.StatReporter;

import java.io.File;

public class CameraStateView extends ConstraintLayout {

    /**
     * Sentinel for the img argument of setImgAndTxt: it hides the icon and shows the text alone at
     * a larger size.
     */
    private static final int IMG_GONE = -1;
    private ImageView mIvCameraState;
    private AppCompatTextView mTvCameraState;
    private static final Logger log = Logger.getLogger("CameraStateViewDebug");
    private StateCallback mStateCallback;

    /**
     * Last code received for each condition, where 0 means none has been reported.
     */
    private int state_distance;
    private int state_light;
    private int state_shake;
    private int state_tilt;
    private int state_sit_up;
    private int state_sit_reach;
    /**
     * Code currently on screen; setViewState compares a new code against it to decide whether that
     * code may replace the current warning.
     */
    private int currentState;
    /**
     * Set once a light warning has been shown, after which setState ignores that code. resetState
     * does not clear these flags, so each light warning appears at most once per view instance.
     */
    private boolean lightHighShow;
    private boolean lightLowShow;
    private int err1Count;
    private int err2Count;
    private int err3Count;
    private int err4Count;
    private int err5Count;
    private int err6Count;
    private int err7Count;
    private int err8Count;
    private int err9Count;
    /**
     * Label text size in px. It is captured from the layout on the first setImgAndTxt call so it
     * can be restored after the text-only layout enlarges the text.
     */
    private float mTxSize;
    private boolean mHasLoad;
    private AppCompatTextView mTvCountText;
    private ImageView mIvRemind;
    private boolean mIsHiding = false;

    public CameraStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state_distance = 0;
        state_light = 0;
        state_shake = 0;
        state_tilt = 0;
        state_sit_up = 0;
        state_sit_reach = 0;
        currentState = 0;
        lightHighShow = false;
        lightLowShow = false;
        err1Count = 0;
        err2Count = 0;
        err3Count = 0;
        err4Count = 0;
        err5Count = 0;
        err6Count = 0;
        err7Count = 0;
        err8Count = 0;
        err9Count = 0;
        mTxSize = Dimens.Dp70;
        mHasLoad = false;
        // Inflates the layout with this view as parent, so the lookups below find the inflated
        // children.
        View.inflate(context, R.layout.camera_state_view, this);
        mIvCameraState = findViewById(R.id.camera_state_img);
        mTvCameraState = (AppCompatTextView) findViewById(R.id.camera_state_text);
        mTvCountText = (AppCompatTextView) findViewById(R.id.sport_running_count_text);
        mIvRemind = (ImageView) findViewById(R.id.iv_sport_reminder);
        mIvBreakRecord = findViewById(R.id.iv_break_record);
        // The count text and reminder image start hidden; they appear only through
        // showViewAndDelayHide.
        mTvCountText.setVisibility(GONE);
        mIvRemind.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public CameraStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraStateView(Context context) {
        this(context, null, 0);
    }

    public void setStateUpdateCallback(StateCallback callback) {
        mStateCallback = callback;
    }

    /**
     * Receives each code that setViewState puts on screen.
     */
    public static interface StateCallback {
        void onState(int Errorstate);
    }

    /** The same state callback under the name the dynamic-workout screen uses. */
    public static interface StateListener extends StateCallback {
    }

    /**
     * Codes below zero report a problem and show a warning, and 0 clears everything. Codes 1, 2,
     * -20 and -12 report shake, tilt, light and distance as back to normal. Example: after -31
     * shows the shake warning, setState(1) stores 1 in state_shake, and hideAndCheckState hides
     * the view if no other condition is still negative.
     */
    public void setState(int stateCode) {
        switch (stateCode) {
            case 0:
                setNormalState();
                break;
            case 1:
                // Acts only when shake is not already marked normal, so repeated 1 codes do
                // nothing; the same guard pattern applies to 2, -20 and -12.
                if (state_shake != stateCode && state_shake != 1) {
                    state_shake = stateCode;
                    this.hideAndCheckState();
                }
                break;
            case 2:
                if (state_tilt != stateCode && state_tilt != 2) {
                    state_tilt = stateCode;
                    this.hideAndCheckState();
                }
                break;
            case -32: //角度倾斜
                state_tilt = stateCode;
                this.setViewState(stateCode, R.drawable.camera_state_error_angle_icon, "请摆正设备方向");
                // Every warning shown schedules setNormalState, which hides the view and clears
                // all stored states after 2000 ms even if the condition persists.
                postDelayed(() -> setNormalState(), 2000);
                break;
            case -31: //抖动
                state_shake = stateCode;
                this.setViewState(stateCode, R.drawable.camera_state_error_shake_icon, "");
                postDelayed(() -> setNormalState(), 2000);
                break;
            case -22: //光线过低
                // Skips the whole case, including the state update, once the low-light warning has
                // been shown.
                if (lightLowShow) {
                    return;
                }
                state_light = stateCode;
                this.setViewState(stateCode, R.drawable.camera_state_error_light_icon, "");
                lightLowShow = true;
                postDelayed(() -> setNormalState(), 2000);
                break;
            case -21: //光线过高
                if (lightHighShow) {
                    return;
                }
                state_light = stateCode;
                lightHighShow = true;
                this.setViewState(stateCode, R.drawable.camera_state_error_light_icon, "");
                postDelayed(() -> setNormalState(), 2000);
                break;
            case -20:
                if (stateCode != state_light && state_light != -20) {
                    state_light = stateCode;
                    this.hideAndCheckState();
                }
                break;
            // Both distance codes share one icon and are not deduplicated, so every call re-shows
            // the warning and posts another reset.
            case -10:
            case -11:
                state_distance = stateCode;
                this.setViewState(stateCode, R.drawable.camera_state_error_distance_icon, "");
                postDelayed(() -> setNormalState(), 2000);
                break;
            case -12:
                if (stateCode != state_distance && state_distance != -12) {
                    state_distance = stateCode;
                    this.hideAndCheckState();
                }
                break;
        }
    }

    /**
     * Hides first, then clears the stored states and currentState, so the priority check in
     * setViewState does not block the next warning.
     */
    private void setNormalState() {
        hideView();
        resetState();
    }

    public void hideView() {
        this.setVisibility(GONE);
    }

    /**
     * Checks light, shake, tilt and distance in that order. It re-shows the first condition whose
     * stored code is still a warning by passing that code back to setState, and hides the view
     * only when all four are normal or unset. Example: with state_light -21 and state_tilt -32,
     * light is re-shown, but setState returns at once because lightHighShow is already true.
     */
    private void hideAndCheckState() {
        if (state_light == -20 || state_light == 0) {
            if (state_shake == 1 || state_shake == 0) {
                if (state_tilt == 2 || state_tilt == 0) {
                    if (state_distance == -12 || state_distance == 0) {
                        currentState = 0;
                        this.hideView();
                    } else {
                        this.setState(state_distance);
                    }
                } else {
                    this.setState(state_tilt);
                }
            } else {
                this.setState(state_shake);
            }
        } else {
            this.setState(state_light);
        }
    }

    /**
     * While a warning is displayed, a new code lower than it is dropped; clear-type codes and 0
     * never block. Example: with -21 shown, -32 is ignored because -32 < -21, while -11 replaces
     * it. Callers have already stored the code in their state_* field before this check runs. The
     * callback is invoked without a null check, so setStateUpdateCallback must be called before
     * any warning is shown.
     */
    public void setViewState(int stateCode, int img, String txt) {
        log.debug("setViewState: %d, txt: %s", stateCode, txt);
        if (currentState != -20 && currentState != 1 && currentState != 2 &&
                currentState != -12 && currentState != 0) {
            if (stateCode < currentState) {
                return;
            }
        }
        currentState = stateCode;
        setImgAndTxt(img, txt);
        mStateCallback.onState(stateCode);
        // Tallies how often each warning code is displayed; resetState sets the tallies back to
        // zero.
        switch (currentState) {
            case -21:
                ++err2Count;
                break;
            case -22:
                ++err1Count;
                break;
            case -11:
                ++err3Count;
                break;
            case -10:
                ++err4Count;
                break;
            case -31:
                err6Count++;
                break;
            case -32:
                err5Count++;
                break;
            case 0:
                break;
        }
    }

    public void buryPoint() {
        StatReporter.reportEvent("", new String[]{});
    }

    private void setImgAndTxt(int img, String txt) {
        // Reads the layout's label size once, before any call here changes it.
        if (!mHasLoad) {
            mHasLoad = true;
            mTxSize = mTvCameraState.getTextSize();
        }
        // The one-argument setTextSize takes scaled pixels, while the restore path passes
        // COMPLEX_UNIT_PX to match the pixel value read by getTextSize.
        if (img == IMG_GONE) {
            mIvCameraState.setVisibility(GONE);
            mTvCameraState.setTextSize(Dimens.Dp90);
        } else {
            mIvCameraState.setImageResource(img);
            mIvCameraState.setVisibility(VISIBLE);
            mTvCameraState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxSize);
        }
        mTvCameraState.setText(txt);
        // Makes the whole overlay visible; only hideView or the delayed reset hides it again.
        this.setVisibility(VISIBLE);
    }

    public void resetState() {
        state_distance = 0;
        state_light = 0;
        state_shake = 0;
        state_tilt = 0;
        currentState = 0;
        state_sit_up = 0;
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

    /**
     * Shows the text only for a nonzero count whose text differs from what is displayed, so an
     * unchanged value does not restart the fade timer.
     */
    public void setInterruptCount(int count) {
        String text = String.format("", count);
        mTvCountText.setTextSize(32);
        if (count != 0 && !text.equals(mTvCountText.getText())) {
            mTvCountText.setText(text);
            showViewAndDelayHide(mTvCountText);
        }
    }

    public void setSportCount(String text) {
        // Empty or null text is ignored, and any count already on screen is left as it is.
        if (!TextUtils.isEmpty(text)) {
            mTvCountText.setTextSize(44);
            mTvCountText.setText(text);
            showViewAndDelayHide(mTvCountText);
        }
    }

    public void setSportImage(String imagePath) {
        File file = new File(imagePath);
        // Does nothing when no file exists at the path; otherwise the image is loaded from that
        // path parsed as a URI.
        if (file.exists()) {
            mIvRemind.setImageURI(Uri.parse(imagePath));
            showViewAndDelayHide(mIvRemind);
        }
    }

    /**
     * The view's tag holds its pending hide runnable. Removing that runnable first means a
     * repeated show restarts the 3000 ms countdown instead of letting the earlier hide fire. It is
     * used for both the count text and the reminder image.
     */
    private void showViewAndDelayHide(View mTvCountText) {
        Object tag = mTvCountText.getTag();
        if (tag != null && tag instanceof java.lang.Runnable) {
            mTvCountText.removeCallbacks((Runnable) tag);
            mTvCountText.setTag(null);
        }
        showViewWithAnimation(mTvCountText);
        hideViewWithAnimation(mTvCountText, 3000);
    }

    /**
     * Makes the view visible, then fades it from transparent to opaque over 300 ms.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//第1个参数为初始显示时的透明度，第2个参数为结束时显示的透明度。
        alphaAnimation.setDuration(300L);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setRepeatCount(0);// -1：重复执行 0：不重复执行 2：重复两次
        alphaAnimation.setRepeatMode(-1); // 如果repeatCount>0，则设置重复的模式
        view.startAnimation(alphaAnimation);
    }

    private void hideViewWithAnimation(View view, long hideDelayTime) {
        mIsHiding = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                log.e("textDebug, hideViewWithAnimation in runnable start");
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);//第1个参数为初始显示时的透明度，第2个参数为结束时显示的透明度。
                alphaAnimation.setDuration(300L);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                alphaAnimation.setRepeatCount(0);// -1：重复执行 0：不重复执行 2：重复两次
                alphaAnimation.setRepeatMode(-1); // 如果repeatCount>0，则设置重复的模式
                //注册一个动画监听器
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        log.e("textDebug:onAnimationStart is called.");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        log.e("textDebug:onAnimationEnd is called.");
                        mIsHiding = false;
                        // The view becomes GONE only after the 300 ms fade completes, not when the
                        // runnable starts.
                        view.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(alphaAnimation);
                // Clears the tag once the runnable has run, so a later show does not try to cancel
                // a callback that is no longer pending.
                view.setTag(null);
                log.e("textDebug, hideViewWithAnimation in runnable end");
            }
        };
        // Stored in the tag so showViewAndDelayHide can cancel it before it runs.
        view.setTag(runnable);
        view.postDelayed(runnable, hideDelayTime);
    }

    /**
     * Badge image, looked up in the constructor.
     */
    ImageView mIvBreakRecord;

    /**
     * 打破记录标签
     */
    public void showNewRecordAndDelayHide() {
        // Posted to the badge's message queue, so the work runs on the UI thread. The badge
        // appears with the in-animation; 3000 ms later the out-animation plays, and the badge is
        // set GONE when that animation ends.
        mIvBreakRecord.post(() -> {
            mIvBreakRecord.setVisibility(VISIBLE);
            mIvBreakRecord.setImageResource(R.mipmap.jump_res_result_running_new_record_icon);
            Animation breakRecordAniIn = AnimationUtils.loadAnimation(getContext(), R.anim.break_record_tag_in);
            mIvBreakRecord.startAnimation(breakRecordAniIn);

            mIvBreakRecord.postDelayed(() -> {
                Animation breakRecordAniOut = AnimationUtils.loadAnimation(getContext(), R.anim.break_record_tag_out);
                breakRecordAniOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIvBreakRecord.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mIvBreakRecord.startAnimation(breakRecordAniOut);
            }, 3000);
        });
    }
}

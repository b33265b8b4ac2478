/*
 * Draws one digit that, when animation is on, scrolls upward a digit at a time until it shows the
 * target digit. setNumber starts a run after a delay; onDraw then reposts mScrollRunnable every 10
 * ms while the current digit differs from the target. The runnable lowers mOffset and invalidates,
 * and each time the offset reaches a full view height the next digit becomes current, wrapping
 * from 9 to 0. With animation off, only the target digit is drawn.
 */
package com.dradenor.sports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class ScrollNumber extends View {

    public static final String TAG = "ScrollNumber";

    /**
     * The base step per tick is mVelocity × 0.01 of the view height, so 15 gives 0.15 of the
     * height before easing.
     */
    public static final int DEFAULT_VELOCITY = 15;
    private Context mContext;

    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private Paint mPaint;
    private Typeface mTypeface;
    private Rect mTextBounds = new Rect();
    /**
     * Field initializers run after the View constructor has returned, so getResources() is
     * available for the sp conversion here.
     */
    private int mTextSize = sp2px(130);
    private int mTextColor = Color.BLACK;
    private int mVelocity = DEFAULT_VELOCITY;

    /**
     * Vertical shift in view heights, from 0 down to -1, where -1 means the next digit has fully
     * taken the current one's place.
     */
    private float mOffset;
    private int mCurNum;
    private int mNextNum;
    private int mTargetNum;
    private int mTextHeight;
    private float mTextCenterX;
    private int mDeltaNum;
    private boolean isShowAnim = true;

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress through the run: from 2 to 7 (delta 5), input is 0 at digit 2 and 1 - 2/5 =
            // 0.6 at digit 5.
            float input = (float) ((1.0f - (mTargetNum - mCurNum) * 1.0 / mDeltaNum));
            // The step shrinks as the interpolation rises. At default velocity, digit 6 of that
            // run gives input 0.8, the default interpolator returns about 0.905, and the step is
            // 0.15 × (1 - 0.905 + 0.1) ≈ 0.029. The + 0.1 keeps the step above zero when the
            // interpolation reaches 1.
            mOffset -= (mVelocity * 0.01f) * (1f - mInterpolator.getInterpolation(input) + 0.1);

            invalidate();

            // Once a full height has scrolled, reset the offset and advance; calNum turns 10 back
            // into 0.
            if (mOffset <= -1) {
                mOffset = 0;
                calNum(mCurNum + 1);
            }
        }
    };

    public ScrollNumber(Context context) {
        this(context, null);
    }

    public ScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        if (mTypeface != null) {
            mPaint.setTypeface(mTypeface);
        }
        measureTextHeight();
    }


    //初始数字  目标数字  延时  是否显示动画
    public void setNumber(final int fromNumber, final int targetNumber, long delayMillis, boolean isShow) {
        // The flag changes at once, but the digits change only after the delay. If fromNumber is
        // outside 0..9, setFromNumber throws inside the posted task. A target below the start is
        // reached by scrolling through 9 and wrapping to 0.
        isShowAnim = isShow;
        if (isShow) {
            this.postDelayed(() -> {
                setFromNumber(fromNumber);
                setTargetNumber(targetNumber);
                mDeltaNum = (targetNumber - fromNumber);
            }, delayMillis);
        } else {
            setTargetNumber(targetNumber);
        }


    }

    public void setVelocity(int velocity) {
        mVelocity = velocity;
    }

    public void setTextSize(int textSize) {
        mTextSize = sp2px(textSize);
        mPaint.setTextSize(mTextSize);
        measureTextHeight();
        requestLayout();
        invalidate();
    }

    public void setTextFont(String mTextFontName) {
        if (TextUtils.isEmpty(mTextFontName))
            throw new IllegalArgumentException("please check file name end with '.ttf' or '.otf'");
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), mTextFontName);
        if (mTypeface == null)
            throw new RuntimeException("please check your font!");
        mPaint.setTypeface(mTypeface);
        requestLayout();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mPaint.setColor(mTextColor);
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    private void measureTextHeight() {
        // The bounds of the current digit's first glyph give the height used to drop each baseline
        // by half, so that digits sit vertically centred.
        mPaint.getTextBounds(mCurNum + "", 0, 1, mTextBounds);
        mTextHeight = mTextBounds.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        mTextCenterX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) >>> 1;
    }

    private int measureHeight(int pMeasureSpec) {
        int mode = MeasureSpec.getMode(pMeasureSpec);
        int val = MeasureSpec.getSize(pMeasureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                mPaint.getTextBounds("0", 0, 1, mTextBounds);
                result = mTextBounds.height();
                break;
        }
        if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, val);
        }
        // Padding and an extra 8 dp are added in every mode, EXACTLY included.
        return result + getPaddingTop() + getPaddingBottom()+ dp2px(8);
    }

    private int measureWidth(int pMeasureSpec) {
        int mode = MeasureSpec.getMode(pMeasureSpec);
        int val = MeasureSpec.getSize(pMeasureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                mPaint.getTextBounds("0", 0, 1, mTextBounds);
                result = mTextBounds.width();
                break;
        }
        if (mode == MeasureSpec.AT_MOST)
            result = Math.min(result, val);
        return result + getPaddingLeft() + getPaddingRight() + 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowAnim) {
            if (mCurNum != mTargetNum)
                postDelayed(mScrollRunnable, 10);
            canvas.translate(0, mOffset * getMeasuredHeight());
            drawSelf(canvas);
            drawNext(canvas);
        } else {
            drawTargetNum(canvas);
        }
    }



    private void setFromNumber(int num) {
        if (num < 0 || num > 9)
            throw new RuntimeException("invalidate number , should in [0,9]");
        calNum(num);
        mOffset = 0;
    }

    /**
     * -1 and 10 are taken as wrap-arounds to 9 and 0; the next digit is then current + 1, so 9
     * gives 0.
     */
    private void calNum(int num) {
        if (num == -1)
            num = 9;
        if (num == 10)
            num = 0;
        mCurNum = num;
        num++;
        if (num == 10)
            num = 0;
        mNextNum = num;
    }

    private void drawSelf(Canvas canvas) {
        int x = getMeasuredHeight() / 2;
        canvas.drawText(mCurNum + "", mTextCenterX, x + (mTextHeight / 2), mPaint);
    }

    private void drawNext(Canvas canvas) {
        // One and a half heights down is the centre of the slot just below the view, which the
        // translation by -height brings into view.
        float x = (float) (getMeasuredHeight() * 1.5);
        canvas.drawText(mNextNum + "", mTextCenterX, x + (mTextHeight / 2), mPaint);
    }

    private void drawTargetNum(Canvas canvas) {
        int x = getMeasuredHeight() / 2;
        canvas.drawText(mTargetNum + "", mTextCenterX, x + (mTextHeight / 2), mPaint);
    }

    public void setTargetNumber(int targetNumber) {
        this.mTargetNum = targetNumber;
        invalidate();
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}

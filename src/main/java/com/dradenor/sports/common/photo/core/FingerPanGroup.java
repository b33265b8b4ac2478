/*
 * Turns a one-finger vertical drag on the shown picture into a dismiss gesture.
 * onInterceptTouchEvent watches the child's events and takes them over once the move is clearly
 * vertical. onTouchEvent then moves the first child by the finger's offset through moveTo, and
 * release either closes the hosting activity or animates the offset back to zero. The listener
 * hears every offset through onAlphaChange and the final one through onAlphaEnd, so it can fade a
 * background in step; downY, offsetY and dragging carry the gesture between these calls.
 */
package com.dradenor.sports.common.photo.core;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets a shown picture be dragged up or down to close it: the child follows a vertical drag (when
 * it is not zoomed), the listener hears the offset; released past a quarter of the height the
 * hosting screen closes, otherwise the picture slides back.
 */
public class FingerPanGroup extends FrameLayout {

    public interface OnAlphaChangeListener {
        void onAlphaChange(float offsetY);

        void onAlphaEnd(float oldOffsetY);
    }

    private static final long RESTORE_DURATION = 200L;

    /**
     * System minimum distance, in pixels, before a move counts as a drag.
     */
    private final int touchSlop;
    private OnAlphaChangeListener listener;
    private float downX;
    private float downY;
    private float offsetY;
    private boolean dragging;

    public FingerPanGroup(Context context) {
        this(context, null);
    }

    public FingerPanGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentZoomed() {
        View child = content();
        return child instanceof TouchImageView && ((TouchImageView) child).isZoomed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With two fingers or a zoomed picture the events stay with the child, so pinching
                // and panning the zoomed picture keep working.
                if (ev.getPointerCount() == 1 && !contentZoomed()) {
                    float dy = ev.getY() - downY;
                    float dx = ev.getX() - downX;
                    // The drag is taken only when the vertical move passes the slop and beats the
                    // horizontal one: with a slop of 8, dy 12 and dx 5 is taken, while dy 12 and
                    // dx 20 is not.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        dragging = true;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when no child took the down; returning true keeps the rest of the gesture
            // here.
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // downY still holds the down point seen during interception, so the offset
                // includes the distance already moved past the slop.
                moveTo(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never dragged neither snaps back nor closes anything.
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float y) {
        offsetY = y;
        View child = content();
        if (child != null) {
            child.setTranslationY(y);
        }
        if (listener != null) {
            listener.onAlphaChange(y);
        }
    }

    private void release() {
        final float old = offsetY;
        // Closes when the offset passes a quarter of the height in either direction: in a group
        // 2000 px tall, 501 px up or down closes, while 500 slides back.
        if (Math.abs(old) > getHeight() / 4f) {
            if (listener != null) {
                listener.onAlphaEnd(old);
            }
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
                // Called right after finish so the screen leaves without the default exit
                // animation.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        // Animates from the release offset to 0 over 200 ms, moving the child and telling the
        // listener on each frame.
        ValueAnimator back = ValueAnimator.ofFloat(old, 0f);
        back.setDuration(RESTORE_DURATION);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
                // The end is reported once, on the last frame, with the offset the drag was
                // released at.
                if (animation.getAnimatedFraction() >= 1f && listener != null) {
                    listener.onAlphaEnd(old);
                }
            }
        });
        back.start();
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapped contexts until an Activity is found; a chain with none gives null, and
        // then nothing is closed.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

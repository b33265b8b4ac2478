/*
 * onInterceptTouchEvent records where each gesture starts and claims it once a move from the left
 * edge strip passes the touch slop and is more horizontal than vertical; after that, onTouchEvent
 * moves the first child, feeds a VelocityTracker and decides on release. When no child takes the
 * down, onTouchEvent makes the same claim itself. Both handlers share downX, downY and dragging,
 * and the activity to finish comes from the constructor's context or from attachActivity.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-to-go-back container: a drag that starts near the left edge moves the content to the
 * right; released past a third of the width (or flung right) it finishes the activity, otherwise
 * the content springs back. The effect-down ratio scales how far the content follows the finger.
 */
public class SwapBackLayout extends FrameLayout {

    /**
     * Width of the start strip; the constructor converts it to pixels with truncation, so at
     * density 3 a down must start at x ≤ 72 px.
     */
    private static final int EDGE_DP = 24;

    private boolean enabled = true;
    /**
     * A ratio of 0.5 moves the content 50 px for a 100 px drag; a ratio at or below 0 keeps it at
     * 0 through the Math.max clamp.
     */
    private float effectDownRatio = 1f;
    private float downX;
    private float downY;
    /**
     * True from the moment the gesture is claimed until UP or CANCEL.
     */
    private boolean dragging;
    private final int touchSlop;
    private final int edgeSize;
    private VelocityTracker tracker;
    /**
     * Stays null when the context is not an Activity and attachActivity is never called; a release
     * past the threshold then springs back instead of finishing.
     */
    private Activity activity;

    public SwapBackLayout(Context context) {
        this(context, null);
    }

    public SwapBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSwapBackEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSwapBackEnabled() {
        return enabled;
    }

    public void setEffectDownRatio(float ratio) {
        this.effectDownRatio = ratio;
    }

    public float getEffectDownRatio() {
        return effectDownRatio;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled no down is recorded, and onTouchEvent also skips all swipe handling.
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Cleared on every down so a drag flag never carries into the next gesture.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Example with a 72 px strip and a 24 px slop: down at x=10, move to x=40 with 5
                // px of vertical change gives dx=30, so the gesture is claimed. Returning true
                // sends the child a CANCEL and routes the rest of the gesture to onTouchEvent.
                if (downX <= edgeSize && dx > touchSlop && dx > dy) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the down: later events then come straight here without
        // passing through onInterceptTouchEvent, so this block must decide the drag itself.
        if (enabled && !dragging && downX <= edgeSize) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                super.onTouchEvent(ev);
                // Returning true on the down is what keeps the rest of the gesture coming to this
                // view.
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getX() - downX;
                // The edge check is already in the outer condition; a failing move leaves dragging
                // false and goes to the default handling.
                dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            }
        }
        if (!enabled || !dragging) {
            return super.onTouchEvent(ev);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        // Every dragged event, including the final UP, goes into the tracker before the velocity
        // is computed.
        tracker.addMovement(ev);
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // Measured from the down point, so a drag claimed at dx=30 moves the content
                    // to 30 times the ratio at once; moving left of the start clamps to 0.
                    content.setTranslationX(Math.max(0f, (ev.getX() - downX) * effectDownRatio));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, so vx > 1000 means faster than 1000 px/s
                // to the right.
                tracker.computeCurrentVelocity(1000);
                float vx = tracker.getXVelocity();
                tracker.recycle();
                // Recycled and nulled so the next drag obtains a fresh tracker.
                tracker = null;
                dragging = false;
                float moved = content == null ? 0f : content.getTranslationX();
                // CANCEL never finishes. The test uses the translation after the ratio: on a 1080
                // px wide view the content must be past 360 px, so with ratio 0.5 a slow drag
                // needs about 720 px of finger travel.
                boolean back = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (moved > getWidth() / 3f || vx > 1000f);
                if (back && activity != null) {
                    activity.finish();
                } else if (content != null) {
                    content.animate().translationX(0f).setDuration(150).start();
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed so the drag keeps going.
                return true;
        }
    }
}

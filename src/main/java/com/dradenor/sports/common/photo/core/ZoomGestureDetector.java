/*
 * Turns raw touch events into a two-finger zoom. The first finger's down event is copied; a second
 * finger starts the zoom by recording a start copy, the initial span and the focus point. Each
 * move then reports span divided by initial span to a ZoomListener, and any finger lift ends the
 * zoom. onTouchEvent must receive every event of the gesture in order, because later phases read
 * the copies and the span stored by earlier ones.
 */
package com.dradenor.sports.common.photo.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ZoomGestureDetector {

    /**
     * Held as copies made with MotionEvent.obtain, because the framework recycles the events it
     * dispatches.
     */
    private MotionEvent pointerDownEvent;
    private MotionEvent startEvent;
    private boolean zooming = false;
    /**
     * Divisor for the scale, reset on each second-finger down.
     */
    private float initialSpan = 1f;
    private PointF focusPoint = new PointF();
    private int touchSlop;

    public boolean isZooming() {
        return zooming;
    }

    private ZoomListener listener;

    public ZoomGestureDetector(Context context, ZoomListener listener) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerDownEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                zooming = true;
                startEvent = MotionEvent.obtain(event);

                initialSpan = getSpan(event);
                // The focus point is updated only when the fingers are more than 10 pixels apart;
                // otherwise the point from an earlier gesture stays.
                if (initialSpan > 10) {
                    midpoint(focusPoint, event);
                }
                if (listener != null) {
                    listener.onZoomStart(pointerDownEvent, startEvent);
                }
                // Returning true claims the event; the result of onZoomStart is not used.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    float span = getSpan(event);
                    // Spans within the touch slop are skipped. For example, fingers moving from
                    // 200 to 300 pixels apart give a scale of 1.5.
                    if (span > touchSlop) {
                        float scale = span / initialSpan;
                        if (listener != null) {

                            // The listener's result decides whether this move counts as consumed.
                            return listener.onZoom(pointerDownEvent, startEvent, event, focusPoint, scale);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the zoom, so with three fingers down a single lift stops it.
            // onZoomEnd is also called on an up event when no zoom was in progress.
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                if (listener != null) {

                    listener.onZoomEnd(pointerDownEvent, startEvent, event);
                }
                break;
            default:
        }
        return false;
    }

    /**
     * Distance between pointers 0 and 1; for example, offsets of 300 and 400 pixels give a span of
     * 500.
     */
    protected static float getSpan(MotionEvent event) {
        float x,y;

        try
        {
            x = Math.abs(event.getX(0) - event.getX(1));
            y = Math.abs(event.getY(0) - event.getY(1));
        }
        catch (IllegalArgumentException e)
        {
            // Reached when index-based access throws IllegalArgumentException; coordinates are
            // then read through MotionCompat instead.
            x = MotionCompat.PointerCompat.getX(event, 0) + MotionCompat.PointerCompat.getX(event, 1);
            y = MotionCompat.PointerCompat.getY(event, 0) + MotionCompat.PointerCompat.getY(event, 1);

        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average position of pointers 0 and 1 into the given point, reusing it rather than
     * allocating a new one.
     */
    protected static void midpoint(PointF point, MotionEvent event) {

        float x, y;
        try
        {
            x = event.getX(0) + event.getX(1);
            y = event.getY(0) + event.getY(1);
        }
        catch (IllegalArgumentException e)
        {
            x = MotionCompat.PointerCompat.getX(event, 0) + MotionCompat.PointerCompat.getX(event, 1);
            y = MotionCompat.PointerCompat.getY(event, 0) + MotionCompat.PointerCompat.getY(event, 1);
        }

        point.set(x / 2, y / 2);
    }

    /**
     * Each callback receives the copied first-down and second-down events, and the later ones also
     * receive the current event.
     */
    public interface ZoomListener {
        //返回值是否已消费本次事件，便于调用者决定后续逻辑
        boolean onZoomStart(MotionEvent firstEv, MotionEvent secondEv);

        boolean onZoom(MotionEvent firstEv, MotionEvent secondEv, MotionEvent event, PointF focusPoint, float scale);

        boolean onZoomEnd(MotionEvent firstEv, MotionEvent secondEv, MotionEvent event);
    }
}

/*
 * Shows a drawable through a matrix built from two parts: baseMatrix fits and centres it, and
 * zoomMatrix holds the pinch and the pan on top of that in view coordinates. fit rebuilds the base
 * whenever the size or the drawable changes and clears the zoom, and apply joins both parts into
 * the image matrix. The touch handler feeds every event to ZoomGestureDetector, which calls back
 * onZoomStart, onZoom and onZoomEnd. A single finger pans the picture only while it is zoomed.
 */
package com.dradenor.sports.common.photo.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture that fits the view and can be pinched (ZoomGestureDetector) between its fitted size
 * and four times that, and moved while zoomed.
 */
public class TouchImageView extends ImageView implements ZoomGestureDetector.ZoomListener {

    private static final float MAX_ZOOM = 4.0f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * zoomMatrix and zoom as they were when the pinch began; onZoom scales from these each time,
     * so repeated callbacks do not compound.
     */
    private final Matrix startMatrix = new Matrix();
    private final ZoomGestureDetector zoomDetector;
    private float zoom = 1.0f;
    private float startZoom = 1.0f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        zoomDetector = new ZoomGestureDetector(context, this);
    }

    public boolean isZoomed() {
        // The small margin above 1 keeps float rounding after pinching back from counting as
        // zoomed; FingerPanGroup reads this to decide whether a drag is its own.
        return zoom > 1.01f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable before this class's fields are assigned, so
        // baseMatrix may still be null here.
        if (baseMatrix != null) {
            fit();
        }
    }

    /** Fits the picture centred in the view and forgets the zoom. */
    private void fit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        zoom = 1.0f;
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Largest scale that fits both sides: a 2000 x 1000 picture in a 1080 x 1920 view gets
            // min(0.54, 1.92) = 0.54, is shown at 1080 x 540 and is moved down by (1920 - 540) / 2
            // = 690.
            float scale = Math.min(getWidth() / dw, getHeight() / dh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(baseMatrix);
        // The zoom is applied after the base, so its pivots and offsets are in view pixels.
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = zoomDetector.onTouchEvent(event);
        // While pinching, and when a finger lifts, the remembered point follows a finger that
        // stays down, so the next one-finger move does not jump; if the first finger lifts, the
        // second one is used.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || zoomDetector.isZooming()) {
            int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(i);
            lastY = event.getY(i);
        }
        if (zoomDetector.isZooming()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed() && event.getPointerCount() == 1) {
                    // Pans only when zoomed; at the fitted size the move is ignored here.
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return handled || super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onZoomStart(MotionEvent firstEv, MotionEvent secondEv) {
        startMatrix.set(zoomMatrix);
        startZoom = zoom;
        return true;
    }

    @Override
    public boolean onZoom(MotionEvent firstEv, MotionEvent secondEv, MotionEvent event, PointF focusPoint, float scale) {
        // Clamped between the fitted size and MAX_ZOOM: from a start of 2, a pinch of 3 would give
        // 6 but is held at 4, so the factor applied to the start matrix is 2.
        float target = Math.max(1.0f, Math.min(startZoom * scale, MAX_ZOOM));
        float factor = target / startZoom;
        zoomMatrix.set(startMatrix);
        zoomMatrix.postScale(factor, factor, focusPoint.x, focusPoint.y);
        zoom = target;
        apply();
        return true;
    }

    @Override
    public boolean onZoomEnd(MotionEvent firstEv, MotionEvent secondEv, MotionEvent event) {
        // Back at the fitted size, any leftover pan is cleared so the picture sits centred again.
        if (zoom <= 1.0f) {
            zoomMatrix.reset();
            apply();
        }
        return true;
    }
}

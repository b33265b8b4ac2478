/*
 * Lets the user place a bitmap under a crop frame. setEdge sets the frame, and startCrop sizes the
 * picture with fitToEdge so that it covers the frame. After that, one-finger moves and pinches
 * change imageMatrix. Every change ends in keepEdgeCovered, which reads the shown rectangle from
 * getCurrentRect and shifts the picture back, while scaleBy never goes below the covering scale.
 * onDraw dims everything except the frame, which is drawn as a rectangle or a circle.
 */
package com.dradenor.sports.common.photo.simplecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the picture to crop under a crop frame (the edge, in view coordinates): outside the frame
 * is dimmed. The picture can be moved and pinched, but always covers the frame when it can.
 * getCurrentRect gives where the picture is shown now.
 */
public class CropImageView extends ImageView {

    /**
     * Upper bound on the zoom as a multiple of minScale, not of the bitmap size.
     */
    private static final float MAX_SCALE_FACTOR = 4.0f;

    private final Matrix imageMatrix = new Matrix();
    private final CropRectMapper mapper = new CropRectMapper();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Frame in view pixels; an empty frame turns off covering, masking and frame drawing.
     */
    private Rect edge = new Rect();
    private boolean cropCircle;
    private Bitmap bitmap;
    /**
     * Smallest scale allowed, set by fitToEdge so that the picture at least covers the frame.
     */
    private float minScale = 1.0f;
    private float lastX;
    private float lastY;
    /**
     * Stays false until startCrop has fitted the picture; before that, touches go to ImageView.
     */
    private boolean cropping;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2.0f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setCropCircle(boolean cropCircle) {
        this.cropCircle = cropCircle;
        invalidate();
    }

    /** The crop frame, in this view's coordinates. */
    public void setEdge(Rect rect) {
        edge = new Rect(rect);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Setting a bitmap does not refit it; fitting happens only in startCrop.
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Fits the picture over the frame once the view is laid out, then runs onReady. */
    public void startCrop(final Runnable onReady) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                fitToEdge();
                cropping = true;
                if (onReady != null) {
                    onReady.run();
                }
            }
        };
        // Without a size yet, the fit is posted to run later; if the view still has no size then,
        // fitToEdge derives one from the frame.
        if (getWidth() > 0 && getHeight() > 0) {
            start.run();
        } else {
            post(start);
        }
    }

    /** Where the picture is shown now, in view coordinates. */
    public RectF getCurrentRect() {
        if (bitmap == null) {
            // Without a bitmap the shown area is an empty rectangle at the origin.
            return new RectF();
        }
        mapper.setup(imageMatrix, bitmap.getWidth(), bitmap.getHeight());
        return new RectF(mapper.getMappedLeft(), mapper.getMappedTop(), mapper.getMappedRight(), mapper.getMappedBottom());
    }

    private void fitToEdge() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Without a laid-out view the width is taken as the frame's right plus left, which equals
        // the view width when the frame sits centred with equal margins.
        float viewW = getWidth() > 0 ? getWidth() : edge.right + edge.left;
        float viewH = getHeight() > 0 ? getHeight() : edge.bottom + edge.top;
        float fit = Math.min(viewW / bw, viewH / bh);
        float cover = edge.isEmpty() ? fit : Math.max(edge.width() / bw, edge.height() / bh);
        // Takes the larger of fitting the view and covering the frame: a 1000 x 500 bitmap in a
        // 1080 x 1920 view under an 800 x 800 frame gets fit 1.08 and cover max(0.8, 1.6) = 1.6,
        // so it is shown at 1600 x 800, centred on the frame.
        minScale = Math.max(fit, cover);
        imageMatrix.reset();
        imageMatrix.postScale(minScale, minScale);
        float cx = edge.isEmpty() ? viewW / 2 : edge.exactCenterX();
        float cy = edge.isEmpty() ? viewH / 2 : edge.exactCenterY();
        imageMatrix.postTranslate(cx - bw * minScale / 2, cy - bh * minScale / 2);
        setImageMatrix(imageMatrix);
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float current = currentScale();
        // Clamped between minScale and four times it, then applied about the pinch focus as a
        // ratio to the current scale: at 1.6, a factor of 5 asks for 8, is held at 6.4 and applies
        // 4.
        float target = Math.max(minScale, Math.min(current * factor, minScale * MAX_SCALE_FACTOR));
        float applied = target / current;
        imageMatrix.postScale(applied, applied, focusX, focusY);
        keepEdgeCovered();
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Scaling and translation are the only operations on this matrix, so the x scale is the
        // uniform zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that it covers the crop frame. */
    private void keepEdgeCovered() {
        RectF shown = getCurrentRect();
        float dx = 0;
        float dy = 0;
        if (!edge.isEmpty()) {
            // The picture is never smaller than the frame, so at most one side per axis can fall
            // short; the picture moves just far enough to bring that side back to the frame's
            // edge.
            if (shown.left > edge.left) dx = edge.left - shown.left;
            else if (shown.right < edge.right) dx = edge.right - shown.right;
            if (shown.top > edge.top) dy = edge.top - shown.top;
            else if (shown.bottom < edge.bottom) dy = edge.bottom - shown.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropping || bitmap == null) {
            // Touches are taken only once cropping has started with a bitmap.
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch and with two fingers, but the last point is still
                // updated so the first move afterwards does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepEdgeCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Always true while cropping, so the move and pinch events of the gesture keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (edge.isEmpty()) {
            return;
        }
        maskPath.reset();
        // Even-odd filling of the whole view plus the frame shape leaves the frame as a hole, so
        // only the outside is darkened.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropCircle) {
            // The circle's diameter is the frame's shorter side, and it is centred on the frame.
            maskPath.addCircle(edge.exactCenterX(), edge.exactCenterY(), Math.min(edge.width(), edge.height()) / 2f, Path.Direction.CW);
        } else {
            maskPath.addRect(new RectF(edge), Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        if (cropCircle) {
            canvas.drawCircle(edge.exactCenterX(), edge.exactCenterY(), Math.min(edge.width(), edge.height()) / 2f, framePaint);
        } else {
            canvas.drawRect(edge, framePaint);
        }
    }
}

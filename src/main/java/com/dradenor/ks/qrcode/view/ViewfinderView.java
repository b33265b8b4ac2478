/*
 * Draws the barcode-scanning overlay over the camera framing rectangle, which each onDraw fetches
 * from CameraManager's singleton: a dim mask outside the rectangle and, in live mode, a border,
 * corner brackets, a label, a sweeping laser oval and candidate result points. Points arrive
 * through addPossibleResultPoint, which PossibleResultPointListener calls for each reported point.
 * Each onDraw moves them from the new-point set to the previous-frame set. drawResultBitmap shows
 * a frozen bitmap under a darker mask and ends the repaint loop, and drawViewfinder restarts it.
 * Every helper shares one Paint, so each sets its own color first.
 */
package com.dradenor.ks.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dradenor.ks.qrcode.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    /**
     * Milliseconds between live-mode repaints of the frame; together with the 5-pixel step per
     * frame this sets the laser's pace.
     */
    private static final long ANIMATION_DELAY = 10L;
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;

    //四个角的颜色
    private final int cornerColor;
    //半透明光圈
    private final int shadeLaserColor;
    private final int resultPointColor;
    //扫描线的起始位置
    public int scannerStart = 0;
    //扫描线的结束位置
    public int scannerEnd = 0;

    private final int labelTextColor;
    private final String labelText;
    private final float labelTextSize;
    /**
     * When non-null, onDraw draws this bitmap inside the frame instead of the live decorations and
     * schedules no further repaint.
     */
    private Bitmap resultBitmap;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;
    private RectF rectF = new RectF();

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Generic
        laserColor = 0xFF44A6FF;
        cornerColor = 0xFF44A6FF;
        frameColor = 0x7FFFFFFF;
        resultPointColor = 0xC0FFBD21;
        maskColor = 0x60000000;
        resultColor = 0xB0000000;
        shadeLaserColor = shadeColor(laserColor);

        // Text
        labelTextColor = 0xFF44A6FF;//文字颜色
        labelText = "二维码扫描";
        labelTextSize = 48.0f;

        paint = new Paint();
        paint.setAntiAlias(true);
        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        if (frame == null) {
            return;
        }

        // Zero in either field means unset, so the sweep bounds come from the frame on the first
        // draw or after a caller zeroes them; otherwise scannerEnd keeps its first value.
        if (scannerStart == 0 || scannerEnd == 0) {
            scannerStart = frame.top;
            scannerEnd = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        drawExterior(canvas, frame, width, height);
        if (resultBitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            drawFrame(canvas, frame);
            drawCorner(canvas, frame);
            drawTextInfo(canvas, frame);
            drawLaserScanner(canvas, frame);
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;

            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // The set just drawn becomes the previous-frame set, and new points go into a
                // fresh set. Example: points A and B draw at radius 6 and full alpha, then once
                // more at radius 3 and alpha 0x7F, and then they are gone. Coordinates are offset
                // by the frame's top-left, so points are treated as relative to the framing
                // rectangle.
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(),
                            frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(0x7F);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY,
                    frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * 绘制文字
     */
    private void drawTextInfo(Canvas canvas, Rect frame) {
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centered horizontally on the frame, with its baseline 40 pixels above frame.top; the
        // shared paint stays center-aligned afterwards.
        canvas.drawText(labelText, frame.left + frame.width() / 2, frame.top - 40, paint);
    }

    /**
     * 绘制四个角
     */
    private void drawCorner(Canvas canvas, Rect frame) {
        //左上角
        int cornerLen = 40;
        int len = 8;
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + cornerLen, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLen, frame.top + len, paint);

        //右上角
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + cornerLen, paint);
        canvas.drawRect(frame.right - cornerLen, frame.top, frame.right, frame.top + len, paint);

        //左下角
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + cornerLen, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLen, frame.left + len, frame.bottom, paint);

        //右下角
        canvas.drawRect(frame.right - len, frame.bottom - cornerLen, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLen, frame.bottom - len, frame.right, frame.bottom, paint);
    }

    /**
     * 绘制移动扫描线
     */
    private void drawLaserScanner(Canvas canvas, Rect frame) {
        //实体的扫描线
        paint.setColor(laserColor);
        RadialGradient rg = new RadialGradient(frame.left + frame.width() / 2,
                scannerStart + 5, 360, laserColor, shadeLaserColor, Shader.TileMode.MIRROR);
        paint.setShader(rg);

        // Each live frame draws the 10-pixel oval and then moves it 5 pixels down, under a
        // 360-pixel radial gradient centred on the oval. Past scannerEnd it jumps back to
        // frame.top without drawing. Example: with top 100 and bottom 400 it draws at 100, 105, …
        // 400 (61 frames), and then one frame resets it.
        if (scannerStart <= scannerEnd) {
            rectF.set(frame.left + 20, scannerStart, frame.right - 20, scannerStart + 10);
            canvas.drawOval(rectF, paint);
            scannerStart += 5;
        } else {
            scannerStart = frame.top;
        }
        // The Paint is shared, so the shader must be cleared here; left in place, the next mask,
        // border and text would be painted with the gradient instead of their colors.
        paint.setShader(null);
    }

    /**
     * 返回带透明度的颜色
     */
    public int shadeColor(int color) {
        // Replaces the top two hex digits (the alpha byte) with "20", so 0xFF44A6FF becomes
        // 0x2044A6FF. The input's alpha must be at least 0x10 so that toHexString gives eight
        // digits.
        String hax = Integer.toHexString(color);
        String result = "20" + hax.substring(2);//透明度
        return Integer.valueOf(result, 16);
    }

    /**
     * 绘制取景框边框
     */
    private void drawFrame(Canvas canvas, Rect frame) {
        paint.setColor(frameColor);
        // The top and left edges are two pixels thick; the right and bottom bars reach one pixel
        // past frame.right and frame.bottom, where drawExterior's mask begins.
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
    }

    /**
     * 画遮罩层
     */
    private void drawExterior(Canvas canvas, Rect frame, int width, int height) {
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * Returns to live mode; the repaint this triggers restarts the delayed-invalidate loop that a
     * result bitmap stopped.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * The bitmap is drawn unscaled at the frame's top-left, and the repaint loop stops after this
     * redraw.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}

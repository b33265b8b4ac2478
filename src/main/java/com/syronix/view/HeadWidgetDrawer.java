/*
 * Renders a timer widget and a count widget into Android bitmaps, and supplies the numbers an
 * OpenGL layer needs to place them on screen. All state is static and shared by every caller.
 * configure sets the colours, total and stroke and clears the ready flag. Each render method
 * reruns updateLayout when that flag is clear or the size or padding has changed, which refreshes
 * the cached rectangles, perimeter thresholds, gradients, paint and typeface. renderWidget draws a
 * timer box and, optionally, a right-hand count box whose rounded border fills clockwise as count
 * approaches the total; createRingBitmap and createCountText produce separate textures that rely
 * on that cached layout.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import com.syronix.log.Logger;
import com.syronix.sport.Dimens;
import com.syronix.crash.StatReporter;

/**
 * All members are static, so the layout cache below is shared by every caller in the process, and
 * the public methods that touch it synchronize on the class.
 */
public class HeadWidgetDrawer {

    /**
     * Text and colours for one rounded label; the defaults are white text on a black box with
     * alpha 183 of 255.
     */
    public static class CountLabel {
        public String text = "";
        public int textColor = Color.parseColor("#FFFFFF");
        public int backgroundColor = Color.argb(183, 0, 0, 0);

        public CountLabel() {}
        public CountLabel(String labelText) {
            text = labelText;
        }
    }

    private static final Logger LOG = Logger.getLogger("HeadWidgetDebug");

    /**
     * Last labels and count drawn. renderWidget and createCountText fall back to these when handed
     * null and overwrite them after each draw, so a caller can repaint without resupplying values;
     * configure resets them.
     */
    private static CountLabel defaultTimeLabel = new CountLabel("0:00");
    private static CountLabel defaultCountLabel = new CountLabel("0");
    private static int defaultCount = 0;
    /**
     * Set by configure. Only when true does renderWidget draw border progress, and only when false
     * does updateLayout overwrite strokeWidth with Dp5.
     */
    private static boolean enabled = false;
    /**
     * Denominator of the progress fraction. A zero here makes the float division give Infinity for
     * a positive count, so the full ring is drawn, or NaN for count 0, which matches no branch, so
     * no border is drawn.
     */
    private static int totalCount = 0;
    /**
     * Ten colours for createRingBitmap. drawSweepRing rotates through them by rotationIndex, and
     * the array length sets how many calls make one full cycle.
     */
    private static int[] sweepPalette = {
            Color.argb(255, 0xFF, 0xEB, 0x00),
            Color.argb(255, 0xA1, 0xFF, 0x00),
            Color.argb(255, 0x84, 0xF0, 0x00),
            Color.argb(255, 0x84, 0xF0, 0x00),
            Color.argb(255, 0xA1, 0xFF, 0x00),
            Color.argb(255, 0xFF, 0xEB, 0x00),
            Color.argb(255, 0xFF, 0xAC, 0x40),
            Color.argb(255, 0xFF, 0x6F, 0x50),
            Color.argb(255, 0xFF, 0x6F, 0x50),
            Color.argb(255, 0xFF, 0xAC, 0x40)
    };
    /**
     * Scratch buffer that each drawSweepRing call refills with the rotated palette; it must keep
     * the same length as sweepPalette.
     */
    private static int[] sweepColors = new int[sweepPalette.length];
    /**
     * Colours for the progress border. updateLayout reads indices 0 to 9 to build the per-segment
     * gradients, so any array passed to configure needs at least ten entries; index 5 reaches the
     * drawing only through the full-ring sweep.
     */
    private static int[] ringColors = {
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF),
            Color.argb(255, 0xFF, 0xFF, 0xFF)
    };
    private static int strokeWidth = 0;
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    private static int paddingX = 0;
    private static int paddingY = 0;
    /**
     * Width, height and padding from the last layout; a render call with any different value
     * triggers updateLayout again.
     */
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;
    /**
     * False until updateLayout runs, and false again after configure. createCountText and
     * createRingBitmap return null while it is false, because they never run the layout
     * themselves.
     */
    private static boolean ready = false;
    /**
     * Size and insets of both rounded boxes, set from Dimens in updateLayout. The timer box sits
     * ringLeft from the left edge, and the count box sits the same distance from the right edge.
     */
    private static int ringWidth = 0;
    private static int ringHeight = 0;
    private static int ringLeft = 0;
    private static int ringTop = 0;
    private static float cornerRadius = 0;
    /**
     * Edges of the count box, which are also the path the progress border follows.
     */
    private static float borderLeft = 0;
    private static float borderTop = 0;
    private static float borderRight = 0;
    private static float borderBottom = 0;
    private static RectF borderRect = null;
    /**
     * Perimeter of the rounded rectangle: two straight widths plus two straight heights plus four
     * quarter arcs, which together make one full circle of cornerRadius.
     */
    private static float borderLength = 0;
    private static float straightWidth = 0;
    private static float straightHeight = 0;
    /**
     * Cumulative path lengths at which each stretch ends, measured clockwise from the top centre;
     * updateLayout replaces these starting values with the real chain.
     */
    private static float firstThreshold = 0 / 2;
    private static float secondThreshold = firstThreshold + (float) (0 * Math.PI / 2);
    private static float thirdThreshold = secondThreshold + 0;
    private static float fourthThreshold = thirdThreshold + (float) (0 * Math.PI / 2);
    private static float fifthThreshold = fourthThreshold + 0;
    private static float sixthThreshold = fifthThreshold + (float) (0 * Math.PI / 2);
    private static float seventhThreshold = sixthThreshold + 0;
    private static float eighthThreshold = seventhThreshold + (float) (0 * Math.PI / 2);
    private static float perimeterEnd = eighthThreshold + firstThreshold;
    private static float quarterArcLength = (float) (0 * Math.PI / 2);
    /**
     * Start, end and arc-centre points for each side, filled by updateLayout and used by
     * drawBorderProgress to place its lines and arcs.
     */
    private static float topStartX = 0;
    private static float topStartY = 0;
    private static float topEndX = 0;
    private static float topEndY = 0;
    private static float topArcCenterX = 0;
    private static float topArcCenterY = 0;
    private static float rightStartX = 0;
    private static float rightStartY = 0;
    private static float rightEndX = 0;
    private static float rightEndY = 0;
    private static float rightArcCenterX = 0;
    private static float rightArcCenterY = 0;
    private static float bottomStartX = 0;
    private static float bottomStartY = 0;
    private static float bottomEndX = 0;
    private static float bottomEndY = 0;
    private static float bottomArcCenterX = 0;
    private static float bottomArcCenterY = 0;
    private static float leftStartX = 0;
    private static float leftStartY = 0;
    private static float leftEndX = 0;
    private static float leftEndY = 0;
    private static float leftArcCenterX = 0;
    private static float leftArcCenterY = 0;
    /**
     * Start of the final top stretch, which runs from the end of the top-left arc toward topMidX.
     */
    private static float topLeftLineX = 0;
    private static float topLeftLineY = 0;
    private static float topMidX = 0;
    private static float topLeftY = 0;
    private static RectF topArcRect = null;
    private static RectF rightArcRect = null;
    private static RectF bottomArcRect = null;
    private static RectF leftArcRect = null;
    /**
     * Degrees of the partial arc currently being drawn; scratch for drawBorderProgress.
     */
    private static float sweepAngle = 0;
    /**
     * Per-segment shaders built once per layout from ringColors, so new colours take effect only
     * after configure clears ready.
     */
    private static LinearGradient topLeftGradient = null;
    private static LinearGradient topGradient = null;
    private static LinearGradient rightGradient = null;
    private static LinearGradient bottomGradient = null;
    private static LinearGradient leftGradient = null;
    private static SweepGradient topArcSweep = null;
    private static SweepGradient rightArcSweep = null;
    private static SweepGradient bottomArcSweep = null;
    private static SweepGradient leftArcSweep = null;
    /**
     * Shader for the complete ring, centred on the count box, used once progress passes the full
     * perimeter.
     */
    private static SweepGradient ringSweep = null;
    private static Paint borderPaint = null;
    private static Typeface typeface = null;
    /**
     * Offset into sweepPalette for the next createRingBitmap call; it cycles from 0 to 9 and then
     * wraps.
     */
    private static int rotationIndex = 0;
    /**
     * Ring outline in createRingBitmap's own coordinates, inset by strokeWidth so the stroke fits
     * in a bitmap that is two strokes larger on each axis.
     */
    private static RectF ringRect = null;

    public static synchronized void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Replaces colours, total and stroke only when enabling, so a disabled call keeps the old
     * values. Every call restores the default labels and clears ready, so the next render rebuilds
     * gradients and paint from the current settings.
     */
    public static synchronized void configure(boolean isEnabled, int total, int[] colors, int strokeW) {
        enabled = isEnabled;
        if (isEnabled) {
            totalCount = total;
            ringColors = colors;
            strokeWidth = strokeW;
        }
        defaultTimeLabel = new CountLabel("0:00");
        defaultCountLabel = new CountLabel("0");
        defaultCount = 0;
        ready = false;
    }

    /**
     * Draws two small labels onto a new transparent bitmap of the full size: the count at top
     * right and the time at top left, each a rounded box with centred text. Either label may be
     * null to leave it out. The layout check runs first because the text paint takes its typeface
     * from updateLayout.
     */
    public static synchronized Bitmap renderCountWidget(Context context, CountLabel timeLabel, CountLabel countLabel,
                                                        int width, int height, int padX, int padY) {
        if (context == null) {
            return null;
        }
        if (!ready || cachedWidth != width || cachedHeight != height || paddingX != padX || paddingY != padY) {
            updateLayout(context, width, height, padX, padY);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int labelWidth = Dimens.Dp68;
        int labelHeight = Dimens.Dp30;
        int leftMargin = Dimens.Dp10;
        int labelLeft = padX + leftMargin;
        int topMargin = Dimens.Dp10;
        int labelTop = padY + topMargin;
        int labelRadius = Dimens.Dp8;

        Bitmap bitmap;
        // After reporting the error, it retries with ARGB_4444, which uses half the memory per
        // pixel; a second OutOfMemoryError is not caught and leaves the method.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            StatReporter.reportThrowable(e);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint();

        if (countLabel != null) {
            textPaint.setTextSize(Dimens.Dp20);
            textPaint.setTypeface(typeface);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(countLabel.text, 0, countLabel.text.length(), textBounds);
            LOG.debugFormat("countWidget.bgColor:%d", countLabel.backgroundColor);
            bgPaint.setColor(countLabel.backgroundColor);
            bgPaint.setStrokeWidth(strokeWidth);
            // Right-aligned box: its right edge sits labelLeft in from the bitmap's right edge.
            RectF bgRect = new RectF(width - labelWidth - labelLeft, labelTop, width - labelLeft, labelHeight + labelTop);
            canvas.drawRoundRect(bgRect, labelRadius, labelRadius, bgPaint);
            // Centres the glyph bounds in the box. The baseline is the box top plus the half gap
            // plus the bounds height, nudged up by Dp0_5 and by a further 0.6 percent of Dp20,
            // with the double truncated back to int. For example, a 30-high box and 14-high text
            // start with textY 8.
            int textX = (labelWidth - textBounds.width()) / 2;
            int textY = (labelHeight - textBounds.height()) / 2;
            textY -= Dimens.Dp0_5;
            textY -= (Dimens.Dp20 * 0.006);
            int baseline = textY + textBounds.height() + labelTop;
            textPaint.setColor(countLabel.textColor);
            canvas.drawText(countLabel.text, width - labelWidth - labelLeft + textX, baseline, textPaint);
        }

        if (timeLabel != null) {
            textPaint.setTextSize(Dimens.Dp20);
            textPaint.setTypeface(typeface);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(timeLabel.text, 0, timeLabel.text.length(), textBounds);
            bgPaint.setColor(timeLabel.backgroundColor);
            RectF bgRect = new RectF(labelLeft, labelTop, labelWidth + labelLeft, labelHeight + labelTop);
            canvas.drawRoundRect(bgRect, labelRadius, labelRadius, bgPaint);
            int textX = (labelWidth - textBounds.width()) / 2;
            int textY = (labelHeight - textBounds.height()) / 2;
            textY -= Dimens.Dp0_5;
            int baseline = textY + textBounds.height() + labelTop;
            textPaint.setColor(timeLabel.textColor);
            canvas.drawText(timeLabel.text, labelLeft + textX, baseline, textPaint);
        }

        return bitmap;
    }

    /**
     * Draws the timer box at top left and, when drawRing is set, the count box at top right with
     * its progress border, all on a new bitmap of the given size. Null labels fall back to the
     * last ones drawn, and after drawing, the labels and count used become the new defaults.
     */
    public static synchronized Bitmap renderWidget(Context context, CountLabel timeLabel, CountLabel countLabel,
                                                   int count, int width, int height, int padX, int padY, boolean drawRing) {
        if (context == null) {
            return null;
        }
        if (timeLabel == null) {
            timeLabel = defaultTimeLabel;
        }
        // The count is replaced together with the label, so a null label never pairs old text with
        // a new count.
        if (drawRing && countLabel == null) {
            countLabel = defaultCountLabel;
            count = defaultCount;
        }
        if (!ready || cachedWidth != width || cachedHeight != height || paddingX != padX || paddingY != padY) {
            updateLayout(context, width, height, padX, padY);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            StatReporter.reportThrowable(e);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint();

        if (drawRing) {
            LOG.debugFormat("countWidget.bgColor:%d", countLabel.backgroundColor);
            bgPaint.setColor(countLabel.backgroundColor);
            bgPaint.setStrokeWidth(strokeWidth);
            // This rectangle matches borderRect from updateLayout, so the progress stroke runs
            // exactly along its edge.
            RectF rect = new RectF(width - ringWidth - ringLeft, ringTop, width - ringLeft, ringHeight + ringTop);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
            if (countLabel != null && enabled) {
                // Scales count over total to the perimeter. With a 332.5 perimeter, count 5 of 10
                // gives 166.3, which drawBorderProgress draws as far as 44 along the bottom
                // straight. A count above the total exceeds the perimeter and draws the full ring.
                float progress = (borderLength * count) / totalCount;
                drawBorderProgress(canvas, borderPaint, progress);
            }
        }

        // Uses the smaller font for texts longer than four characters, so 9:59 gets Dp46 and 10:00
        // gets Dp40.
        if (timeLabel.text.length() <= 4) {
            textPaint.setTextSize(Dimens.Dp46);
        } else {
            textPaint.setTextSize(Dimens.Dp40);
        }
        textPaint.setTypeface(typeface);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(timeLabel.text, 0, timeLabel.text.length(), textBounds);

        bgPaint.setColor(timeLabel.backgroundColor);
        RectF rect = new RectF(ringLeft, ringTop, ringWidth + ringLeft, ringHeight + ringTop);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
        int textX = (ringWidth - textBounds.width()) / 2;
        int textY = (ringHeight - textBounds.height()) / 2;
        textY -= Dimens.Dp0_5;
        int baseline = textY + textBounds.height() + ringTop;
        textPaint.setColor(timeLabel.textColor);
        canvas.drawText(timeLabel.text, textX + ringLeft, baseline, textPaint);

        // Stored after drawing so that later calls with null labels repeat this frame; the count
        // label is stored only when it was drawn.
        defaultTimeLabel = timeLabel;
        if (drawRing) {
            defaultCountLabel = countLabel;
            defaultCount = count;
        }

        return bitmap;
    }

    /**
     * Maps the horizontal centre of text centred in the right-hand count box to normalized x in
     * [-1, 1]. The pixel centre is screenWidth minus ringLeft, the centring offset and half the
     * text width; it is then multiplied by 2 over the width, minus 1. With a 1000 screen, ringLeft
     * 50, ringWidth 120 and text 40: the offset is 40, the centre 890, the result 0.78. It depends
     * on the last layout.
     */
    public static synchronized float toNormalizedX(int screenWidth, int textWidth) {
        int textOffset = (ringWidth - textWidth) / 2;
        return ((screenWidth - ringLeft - textOffset - textWidth / 2) * 2.0f / screenWidth) - 1;
    }

    /**
     * Performs the same mapping for y with the axis flipped, since normalized y grows upward. The
     * centre from the top is ringTop plus the offset plus half the text height, minus half the
     * stroke. With a 2000 screen, ringTop 50, ringHeight 60, text 20 and stroke 10: the centre is
     * 75, and 1925 times 2 over 2000, minus 1, gives 0.925.
     */
    public static synchronized float toNormalizedY(int screenHeight, int textHeight) {
        int textOffset = (ringHeight - textHeight) / 2;
        return ((screenHeight - (ringTop + textOffset + textHeight / 2 - strokeWidth / 2)) * 2.0f / screenHeight) - 1;
    }

    /**
     * Returns 3 divided by 50 times duration, for example 0.03 for duration 2; a zero duration
     * makes the float division return Infinity rather than throw.
     */
    public static synchronized float computeAnimStep(int duration) {
        float step = 3.0f / (50 * duration);
        return step;
    }

    /**
     * Renders only the count text into a bitmap sized tightly around it. It needs a prior layout
     * for the typeface. Counts of 1000 and over get the smaller Dp40 size, chosen by the number
     * rather than by the text length. A null label falls back to the last label and its count.
     */
    public static synchronized Bitmap createCountText(Context context, CountLabel countLabel, int count) {
        if (!ready || context == null) {
            return null;
        }
        if (countLabel == null) {
            countLabel = defaultCountLabel;
            count = defaultCount;
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (count < 1000) {
            textPaint.setTextSize(Dimens.Dp50);
        } else {
            textPaint.setTextSize(Dimens.Dp40);
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(typeface);
        textPaint.setColor(countLabel.textColor);

        // The width rounds the measured advance to the nearest pixel, and the height spans the
        // font's top-to-bottom metrics so every glyph fits. The text must not be empty: zero width
        // is rejected by Bitmap.createBitmap with IllegalArgumentException.
        int textWidth = (int) (textPaint.measureText(countLabel.text) + 0.5f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top + 0.5f);

        Bitmap bitmap;
        try {
            // Unlike the other renderers, this one returns null after an out-of-memory error
            // instead of retrying with ARGB_4444.
            bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            StatReporter.reportThrowable(e);
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        // Placing the baseline at textHeight minus the bottom metric puts the lowest descent on
        // the bitmap's last row.
        canvas.drawText(countLabel.text, 0, textHeight - fontMetrics.bottom, textPaint);

        defaultCountLabel = countLabel;
        defaultCount = count;

        return bitmap;
    }

    /**
     * Draws the colour ring into a bitmap sized to the count box plus one stroke on every side,
     * then advances rotationIndex so the next call shifts the colours by one step; ten calls
     * return to the first arrangement. It needs a prior layout for borderPaint and ringRect.
     */
    public static synchronized Bitmap createRingBitmap(Context context) {
        if (!ready || context == null) {
            return null;
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(ringWidth + strokeWidth * 2, ringHeight + strokeWidth * 2, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            StatReporter.reportThrowable(e);
            bitmap = Bitmap.createBitmap(ringWidth + strokeWidth * 2, ringHeight + strokeWidth * 2, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        drawSweepRing(canvas, borderPaint, rotationIndex);
        rotationIndex = (rotationIndex + 1) % sweepPalette.length;

        return bitmap;
    }

    /**
     * Returns the scale and translation for the ring bitmap in normalized coordinates. Entries 0
     * and 1 divide the bitmap size by the surface size, which is its half-extent in the two-unit
     * range; entries 2 and 3 are the count box centre, with y flipped. For a 1000-wide surface
     * with borderLeft 830 and borderRight 950, the x translation is 0.78. Context is not read.
     */
    public static synchronized float[] computeTextureTransform(Context context, int surfaceWidth, int surfaceHeight) {
        float[] matrix = {1.0f, 1.0f, 0.0f, 0.0f};
        matrix[0] = (ringWidth + strokeWidth * 2) * 1.0f / surfaceWidth;
        matrix[1] = (ringHeight + strokeWidth * 2) * 1.0f / surfaceHeight;
        matrix[2] = (borderLeft + borderRight) * 1.0f / surfaceWidth - 1;
        matrix[3] = 1 - (borderTop + borderBottom) * 1.0f / surfaceHeight;
        return matrix;
    }

    /**
     * Recomputes every cached shape for the given size and padding. The order matters: thresholds
     * depend on the straight lengths, points depend on the edges, and gradients depend on the
     * points and ringColors. The typeface is reloaded from assets on every run.
     */
    private static void updateLayout(Context context, int width, int height, int padX, int padY) {
        ready = true;
        cachedWidth = width;
        cachedHeight = height;
        paddingX = padX;
        paddingY = padY;

        ringWidth = Dimens.Dp120;
        ringHeight = Dimens.Dp60;
        ringLeft = Dimens.Dp16 + padX;
        ringTop = Dimens.Dp16 + padY;
        // When enabled, the stroke from configure is kept; otherwise a fixed Dp5 stroke is used.
        if (!enabled) {
            strokeWidth = Dimens.Dp5;
        }
        cornerRadius = Dimens.Dp16;

        // The count box is mirrored against the right edge: with width 1000, ringLeft 50 and
        // ringWidth 120, it spans 830 to 950.
        borderLeft = width - ringWidth - ringLeft;
        borderTop = ringTop;
        borderRight = width - ringLeft;
        borderBottom = ringHeight + ringTop;
        borderRect = new RectF(borderLeft, borderTop, borderRight, borderBottom);
        // Straight parts are side lengths minus both corner radii. For a 120 by 60 box with radius
        // 16 they are 88 and 28, and the perimeter is 2 times (88 + 28 + 50.27), or 332.5.
        straightWidth = borderRight - borderLeft - cornerRadius * 2;
        straightHeight = borderBottom - borderTop - cornerRadius * 2;
        borderLength = 2 * (straightWidth + straightHeight + (float) (cornerRadius * Math.PI));
        // Cumulative ends of the nine stretches walked clockwise from the top centre. With the
        // numbers above they are 44, 69.1, 97.1, 122.3, 210.3, 235.4, 263.4, 288.5 and 332.5, the
        // last equal to borderLength.
        firstThreshold = straightWidth / 2;
        quarterArcLength = (float) (cornerRadius * Math.PI / 2);
        secondThreshold = firstThreshold + quarterArcLength;
        thirdThreshold = secondThreshold + straightHeight;
        fourthThreshold = thirdThreshold + quarterArcLength;
        fifthThreshold = fourthThreshold + straightWidth;
        sixthThreshold = fifthThreshold + quarterArcLength;
        seventhThreshold = sixthThreshold + straightHeight;
        eighthThreshold = seventhThreshold + quarterArcLength;
        perimeterEnd = eighthThreshold + straightWidth / 2;
        // The top stretch starts at the horizontal centre and ends where the top-right corner
        // begins; each arc centre sits one radius in from its two edges.
        topStartX = (borderRight + borderLeft) / 2;
        topStartY = borderTop;
        topEndX = borderRight - cornerRadius;
        topEndY = borderTop;
        topArcCenterX = borderRight - cornerRadius;
        topArcCenterY = borderTop + cornerRadius;
        rightStartX = borderRight;
        rightStartY = borderTop + cornerRadius;
        rightEndX = borderRight;
        rightEndY = borderTop + cornerRadius + straightHeight;
        rightArcCenterX = borderRight - cornerRadius;
        rightArcCenterY = borderBottom - cornerRadius;
        bottomStartX = borderRight - cornerRadius;
        bottomStartY = borderBottom;
        bottomEndX = bottomStartX - straightWidth;
        bottomEndY = borderBottom;
        bottomArcCenterX = borderLeft + cornerRadius;
        bottomArcCenterY = borderBottom - cornerRadius;
        leftStartX = borderLeft;
        leftStartY = borderBottom - cornerRadius;
        leftEndX = borderLeft;
        leftEndY = borderBottom - cornerRadius - straightHeight;
        leftArcCenterX = borderLeft + cornerRadius;
        leftArcCenterY = borderTop + cornerRadius;
        topLeftLineX = borderLeft + cornerRadius;
        topLeftLineY = borderTop;
        topMidX = topStartX;
        topLeftY = borderTop;
        // Each arc's bounding square encloses the circle of its corner; drawBorderProgress resets
        // these squares to the same values before drawing partial arcs.
        topArcRect = new RectF(topArcCenterX - cornerRadius, topArcCenterY - cornerRadius, topArcCenterX + cornerRadius, topArcCenterY + cornerRadius);
        rightArcRect = new RectF(rightArcCenterX - cornerRadius, rightArcCenterY - cornerRadius, rightArcCenterX + cornerRadius, rightArcCenterY + cornerRadius);
        bottomArcRect = new RectF(bottomArcCenterX - cornerRadius, bottomArcCenterY - cornerRadius, bottomArcCenterX + cornerRadius, bottomArcCenterY + cornerRadius);
        leftArcRect = new RectF(leftArcCenterX - cornerRadius, leftArcCenterY - cornerRadius, leftArcCenterX + cornerRadius, leftArcCenterY + cornerRadius);
        sweepAngle = 0;
        topLeftGradient = new LinearGradient(topLeftLineX, topLeftLineY, topMidX, leftEndY, new int[] {ringColors[9], ringColors[0]}, null, Shader.TileMode.CLAMP);
        topGradient = new LinearGradient(topMidX, topLeftY, topEndX, topEndY, new int[] {ringColors[0], ringColors[1]}, null, Shader.TileMode.CLAMP);
        rightGradient = new LinearGradient(rightStartX, rightStartY, rightEndX, rightEndY, new int[] {ringColors[2], ringColors[3]}, null, Shader.TileMode.CLAMP);
        bottomGradient = new LinearGradient(bottomStartX, bottomStartY, bottomEndX, bottomEndY, new int[] {ringColors[4], ringColors[6]}, null, Shader.TileMode.CLAMP);
        leftGradient = new LinearGradient(leftStartX, leftStartY, leftEndX, leftEndY, new int[] {ringColors[7], ringColors[8]}, null, Shader.TileMode.CLAMP);
        topArcSweep = new SweepGradient(topArcCenterX, topArcCenterY, new int[] {ringColors[1], ringColors[2]}, null);
        rightArcSweep = new SweepGradient(rightArcCenterX, rightArcCenterY, new int[] {ringColors[3], ringColors[4]}, null);
        bottomArcSweep = new SweepGradient(bottomArcCenterX, bottomArcCenterY, new int[] {ringColors[6], ringColors[7]}, null);
        leftArcSweep = new SweepGradient(leftArcCenterX, leftArcCenterY, new int[] {ringColors[8], ringColors[9]}, null);
        // Centred on the count box, so the full-ring colours sweep around its middle.
        ringSweep = new SweepGradient((borderLeft + borderRight) / 2, (borderTop + borderBottom) / 2, ringColors, null);
        // Shared stroke paint whose shader is swapped before each segment, so it keeps whichever
        // shader ran last; round caps soften the growing end of a partial border.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        LOG.debug("show border, sRoundRectCircumstance:" + borderLength + ", sFirstThreshold:" + firstThreshold + ", sSecondThreshold:" + secondThreshold + ", sThirdThreshold:" + thirdThreshold + ", sFourthThreshold:" + fourthThreshold + ", sFifthThreshold:" + fifthThreshold + ", sSixthThreshold:" + sixthThreshold + ", sSeventhThreshold:" + seventhThreshold + ", sEighthThreshold:" + eighthThreshold);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/nunito_black.ttf");

        // Offset by one stroke width so that the stroke, centred on the outline, stays inside a
        // bitmap two strokes larger on each axis.
        int rectLeft = strokeWidth;
        int rectTop = strokeWidth;
        float rectRight = borderRect.width() + strokeWidth;
        float rectBottom = borderRect.height() + strokeWidth;
        ringRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Rotates the palette left by offset into sweepColors, so offset 1 starts the sweep with
     * palette entry 1 and ends with entry 0. It then strokes ringRect with a sweep centred at half
     * the box size.
     */
    private static void drawSweepRing(Canvas canvas, Paint paint, int offset) {
        for (int i = 0; i < sweepColors.length; i++) {
            sweepColors[i] = sweepPalette[(i + offset) % sweepColors.length];
        }
        SweepGradient rotatedSweep = new SweepGradient(ringWidth / 2, ringHeight / 2, sweepColors, null);
        paint.setShader(rotatedSweep);
        canvas.drawRoundRect(ringRect, cornerRadius, cornerRadius, paint);
    }

    // Draws the border clockwise from the top centre, up to the given length along the perimeter.
    private static void drawBorderProgress(Canvas canvas, Paint paint, float progress) {
        // Each branch redraws every finished stretch in full and then the current one partially,
        // because each call draws on a new bitmap. A progress of zero or less matches no branch
        // and draws nothing.
        if (progress > 0 && progress <= firstThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topStartX + progress, topStartY, paint);
        } else if (progress > firstThreshold && progress <= secondThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            // Arc progress converts to degrees by its share of a quarter arc, so 10 along a 25.13
            // arc sweeps about 35.8 degrees. Angle 270 is twelve o'clock on a Canvas, and positive
            // sweeps run clockwise.
            float arcLength = progress - firstThreshold;
            sweepAngle = 90 * arcLength / quarterArcLength;
            LOG.debug("drawRoundRectBorder, 2 , arcLength:" + arcLength + ",sweepDegree:" + sweepAngle + ", (" + firstThreshold + "," + secondThreshold + "]");
            topArcRect.set(topArcCenterX - cornerRadius, topArcCenterY - cornerRadius, topArcCenterX + cornerRadius, topArcCenterY + cornerRadius);
            canvas.drawArc(topArcRect, 270, sweepAngle, false, paint);
        } else if (progress > secondThreshold && progress <= thirdThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            float arcLength = progress - secondThreshold;
            // The right side grows downward from the end of the top-right arc.
            canvas.drawLine(rightStartX, rightStartY, rightStartX, rightStartY + arcLength, paint);
        } else if (progress > thirdThreshold && progress <= fourthThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            float arcLength = progress - thirdThreshold;
            sweepAngle = 90 * arcLength / quarterArcLength;
            LOG.debug("drawRoundRectBorder, 4 , arcLength:" + arcLength + ",sweepDegree:" + sweepAngle + ", (" + thirdThreshold + "," + fourthThreshold + "]");
            rightArcRect.set(rightArcCenterX - cornerRadius, rightArcCenterY - cornerRadius, rightArcCenterX + cornerRadius, rightArcCenterY + cornerRadius);
            // The bottom-right arc starts at 0 degrees, which is three o'clock.
            canvas.drawArc(rightArcRect, 0, sweepAngle, false, paint);
        } else if (progress > fourthThreshold && progress <= fifthThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            canvas.drawArc(rightArcRect, 0, 90, false, paint);
            paint.setShader(bottomGradient);
            float arcLength = progress - fourthThreshold;
            // The bottom side grows leftward from the bottom-right corner.
            canvas.drawLine(bottomStartX, bottomStartY, bottomStartX - arcLength, bottomStartY, paint);
        } else if (progress > fifthThreshold && progress <= sixthThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            canvas.drawArc(rightArcRect, 0, 90, false, paint);
            paint.setShader(bottomGradient);
            canvas.drawLine(bottomStartX, bottomStartY, bottomEndX, bottomEndY, paint);
            paint.setShader(bottomArcSweep);
            float arcLength = progress - fifthThreshold;
            sweepAngle = 90 * arcLength / quarterArcLength;
            LOG.debug("drawRoundRectBorder, 6 , arcLength:" + arcLength + ",sweepDegree:" + sweepAngle + ", (" + fifthThreshold + "," + sixthThreshold + "]");
            bottomArcRect.set(bottomArcCenterX - cornerRadius, bottomArcCenterY - cornerRadius, bottomArcCenterX + cornerRadius, bottomArcCenterY + cornerRadius);
            // The bottom-left arc starts at 90 degrees, which is six o'clock.
            canvas.drawArc(bottomArcRect, 90, sweepAngle, false, paint);
        } else if (progress > sixthThreshold && progress <= seventhThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            canvas.drawArc(rightArcRect, 0, 90, false, paint);
            paint.setShader(bottomGradient);
            canvas.drawLine(bottomStartX, bottomStartY, bottomEndX, bottomEndY, paint);
            paint.setShader(bottomArcSweep);
            canvas.drawArc(bottomArcRect, 90, 90, false, paint);
            paint.setShader(leftGradient);
            float arcLength = progress - sixthThreshold;
            // The left side grows upward from the bottom-left corner.
            canvas.drawLine(leftStartX, leftStartY, leftStartX, leftStartY - arcLength, paint);
        } else if (progress > seventhThreshold && progress <= eighthThreshold) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            canvas.drawArc(rightArcRect, 0, 90, false, paint);
            paint.setShader(bottomGradient);
            canvas.drawLine(bottomStartX, bottomStartY, bottomEndX, bottomEndY, paint);
            paint.setShader(bottomArcSweep);
            canvas.drawArc(bottomArcRect, 90, 90, false, paint);
            paint.setShader(leftGradient);
            canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, paint);
            paint.setShader(leftArcSweep);
            float arcLength = progress - seventhThreshold;
            sweepAngle = 90 * arcLength / quarterArcLength;
            LOG.debug("drawRoundRectBorder, 8 , arcLength:" + arcLength + ",sweepDegree:" + sweepAngle + ", (" + seventhThreshold + "," + eighthThreshold + "]");
            leftArcRect.set(leftArcCenterX - cornerRadius, leftArcCenterY - cornerRadius, leftArcCenterX + cornerRadius, leftArcCenterY + cornerRadius);
            // The top-left arc starts at 180 degrees, which is nine o'clock.
            canvas.drawArc(leftArcRect, 180, sweepAngle, false, paint);
        } else if (progress > eighthThreshold && progress <= perimeterEnd) {
            paint.setShader(topGradient);
            canvas.drawLine(topStartX, topStartY, topEndX, topEndY, paint);
            paint.setShader(topArcSweep);
            canvas.drawArc(topArcRect, 270, 90, false, paint);
            paint.setShader(rightGradient);
            canvas.drawLine(rightStartX, rightStartY, rightEndX, rightEndY, paint);
            paint.setShader(rightArcSweep);
            canvas.drawArc(rightArcRect, 0, 90, false, paint);
            paint.setShader(bottomGradient);
            canvas.drawLine(bottomStartX, bottomStartY, bottomEndX, bottomEndY, paint);
            paint.setShader(bottomArcSweep);
            canvas.drawArc(bottomArcRect, 90, 90, false, paint);
            paint.setShader(leftGradient);
            canvas.drawLine(leftStartX, leftStartY, leftEndX, leftEndY, paint);
            paint.setShader(leftArcSweep);
            canvas.drawArc(leftArcRect, 180, 90, false, paint);
            paint.setShader(topLeftGradient);
            float arcLength = progress - eighthThreshold;
            // The last stretch runs right from the end of the top-left arc and reaches the
            // starting point at perimeterEnd.
            canvas.drawLine(topLeftLineX, topLeftLineY, topLeftLineX + arcLength, topLeftLineY, paint);
        } else if (progress > perimeterEnd) {
            paint.setShader(ringSweep);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Adds Dp80 to y; context is not read.
     */
    public static int getRingOffset(Context context, int y) {
        return Dimens.Dp80 + y;
    }

    /**
     * Adds padding to both sides, so 100 with padding 8 gives 116.
     */
    public static int paddedSize(int size, int padding) {
        return size + padding * 2;
    }
}

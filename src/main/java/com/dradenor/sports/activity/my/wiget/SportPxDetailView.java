/*
 * Shows a score and a day count from a SportsPxDetail in two text views. onFinishInflate looks up
 * both views by id and applies an asset font, so bindDetail can only write text after inflation
 * has set those fields; before that it does nothing. Scores are printed with one decimal through a
 * lazily built DecimalFormat. Either value shows "--" when the detail is not flagged isPx or
 * carries the -1 sentinel.
 */
package com.dradenor.sports.activity.my.wiget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import com.dradenor.bfsports.R;
import com.baidu.homework.base.AppContextHolder;
import com.dradenor.sports.common.net.model.v1.SportsPxDetail;
import com.dradenor.sports.widget.SecureTextView;

import java.text.DecimalFormat;

public final class SportPxDetailView extends ConstraintLayout {
    private SecureTextView dayView;
    /**
     * Built on first use by ScoreFormat; the NONE mode adds no locking, so the view must be used
     * from a single thread.
     */
    private final Lazy formatter;
    private SecureTextView scoreView;

    private final DecimalFormat getFormat() {
        return (DecimalFormat) this.formatter.getValue();
    }

    /**
     * Returns Object so that either the "--" placeholder or the boxed count can go to
     * String.valueOf; isPx true with days 12 gives "12", with days -1 gives "--".
     */
    private final Object formatDays(boolean isPx, long days) {
        return (!isPx || days == -1) ? "--" : Long.valueOf(days);
    }

    /**
     * The "0.0" pattern always keeps one decimal: a score of 8 prints "8.0" and 8.46 prints "8.5".
     */
    private final String formatScore(boolean isPx, float score) {
        return (!isPx || score == -1.0f) ? "--" : getFormat().format(Float.valueOf(score));
    }

    public SportPxDetailView() {
        this(null, null, 0, 7, null);
    }

    public SportPxDetailView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Fills in default arguments for the parameters flagged in mask.
    public SportPxDetailView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 1 for context, 2 for attributeSet, 4
        // for defStyleAttr. The no-argument constructor passes 7, so all three fall back.
        this((mask & 1) != 0 ? null : context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A stateless shared factory handed to lazy; each invoke returns a new DecimalFormat, and the
     * Lazy calls it at most once per view.
     */
    static final class ScoreFormat extends Lambda implements Function0 {
        public static final ScoreFormat instance = new ScoreFormat();

        public final DecimalFormat createFormat() {
            return new DecimalFormat("0.0");
        }

        @Override
        public Object invoke() {
            return createFormat();
        }

        ScoreFormat() {
            super(0);
        }
    }

    public SportPxDetailView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // A null context, as from the no-argument constructor, is replaced by the context from
        // AppContextHolder.
        super(context == null ? AppContextHolder.getContext() : context, attributeSet, defStyleAttr);
        this.formatter = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) ScoreFormat.instance);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation finishes, which is why the lookup happens
        // here rather than in the constructor.
        this.scoreView = (SecureTextView) findViewById(R.id.sport_px_score);
        this.dayView = (SecureTextView) findViewById(R.id.sport_px_day);
        applyFont();
    }

    public final void bindDetail(SportsPxDetail detail) {
        // A null detail leaves whatever text is already shown.
        if (detail == null) {
            return;
        }
        SecureTextView scoreView = this.scoreView;
        if (scoreView != null) {
            scoreView.setText(String.valueOf(formatScore(detail.isPx, detail.score)));
        }
        SecureTextView dayView = this.dayView;
        if (dayView != null) {
            dayView.setText(String.valueOf(formatDays(detail.isPx, detail.days)));
        }
    }

    private final void applyFont() {
        // Any failure while loading the font asset is swallowed, so both views keep their default
        // typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Mont-HeavyDEMO.otf");
            if (typeface != null) {
                SecureTextView scoreView = this.scoreView;
                if (scoreView != null) {
                    scoreView.setTypeface(typeface);
                }
                SecureTextView dayView = this.dayView;
                if (dayView != null) {
                    dayView.setTypeface(typeface);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}

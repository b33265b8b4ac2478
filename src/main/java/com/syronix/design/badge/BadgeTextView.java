/*
 * A text view that draws itself as a badge. The constructor sets centred white 10sp text, a little
 * side padding and a rounded red background; the setters then change only the colour or the shown
 * count.
 */
package com.syronix.design.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A round badge (unread dot or count) with white text on a coloured pill. */
public class BadgeTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // 4dp converted to pixels, for example 8px at density 2, padding only the sides so the
        // height follows the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        background.setShape(GradientDrawable.RECTANGLE);
        // A radius far above half the badge height rounds the ends fully, giving a pill at any
        // width.
        background.setCornerRadius(1000f);
        background.setColor(0xFFFF4D4F);
        setBackground(background);
    }

    /** Colour of the badge pill. */
    public void setBadgeBackground(int color) {
        background.setColor(color);
        invalidate();
    }

    /** Shows {@code count} (99+ above 99); 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        // A hidden badge keeps its old text; the text is replaced only when a positive count
        // arrives.
        if (count <= 0) {
            setVisibility(GONE);
            return;
        }
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }
}

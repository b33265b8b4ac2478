/*
 * Builds a fixed title bar entirely in code: a 48 dp frame whose children overlap, with the back
 * button pinned to the start, the title centered and an empty container at the end, then a thin
 * divider. Both buttons report through dispatch, which passes the view and an action code to the
 * single click listener if one is set. The right text button does not exist until setRightTextView
 * first creates it inside the end container. Getters expose the inner views so callers can restyle
 * them directly.
 */
package com.syronix.design.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The design kit's title bar: a back button on the left, the title in the middle, an optional text
 * button on the right and a divider line at the bottom. Clicks on the buttons reach the
 * {@link OnTitleBarClickListener} with an action code ({@link #ACTION_LEFT_BUTTON},
 * {@link #ACTION_RIGHT_BUTTON}).
 */
public class CommonTitleBar extends LinearLayout {

    /** Action code of a click on the left (back) button. */
    public static final int ACTION_LEFT_BUTTON = 81;
    /** Action code of a click on the right text button. */
    public static final int ACTION_RIGHT_BUTTON = 82;

    public interface OnTitleBarClickListener {
        void onTitleBarClick(View view, int action);
    }

    private final ImageButton leftButton;
    private final TextView titleTextView;
    private final FrameLayout rightContainer;
    private TextView rightTextView;
    private final View lineView;
    private OnTitleBarClickListener titleBarClickListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The bar row is 48 dp high; the divider below adds its own height to the whole view.
        int barHeight = dp(48);

        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        leftButton = new ImageButton(context);
        // Uses a built-in platform drawable for the back icon.
        leftButton.setImageResource(android.R.drawable.ic_media_previous);
        leftButton.setContentDescription("返回");
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        // 16 dp side padding widens the touch area beyond the icon.
        leftButton.setPadding(dp(16), 0, dp(16), 0);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(v, ACTION_LEFT_BUTTON);
            }
        });
        bar.addView(leftButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFF141414);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setGravity(Gravity.CENTER);
        // Centered in the full bar width, not between the buttons, because a FrameLayout lays
        // children over each other; a long title can run under them.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        bar.addView(titleTextView, titleParams);

        // Empty until setRightTextView adds the text button; with WRAP_CONTENT it then sizes to
        // that button.
        rightContainer = new FrameLayout(context);
        bar.addView(rightContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        // Half a dp, rounded up to at least 1 pixel where truncation would give 0.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * With no listener set, clicks on either button are dropped.
     */
    private void dispatch(View v, int action) {
        if (titleBarClickListener != null) {
            titleBarClickListener.onTitleBarClick(v, action);
        }
    }

    public void setTitleBarClickListener(OnTitleBarClickListener listener) {
        this.titleBarClickListener = listener;
    }

    public OnTitleBarClickListener getTitleBarClickListener() {
        return titleBarClickListener;
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public View getLineView() {
        return lineView;
    }

    /** Shows (creating on first use) the right text button and returns it. */
    public TextView setRightTextView() {
        // Created once and reused; later calls skip this block and only make it visible again.
        if (rightTextView == null) {
            rightTextView = new TextView(getContext());
            rightTextView.setTextColor(0xFF333333);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rightTextView.setGravity(Gravity.CENTER);
            rightTextView.setPadding(dp(16), 0, dp(16), 0);
            rightTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatch(v, ACTION_RIGHT_BUTTON);
                }
            });
            rightContainer.addView(rightTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Also re-shows the button if a caller hid it through getRightTextView.
        rightTextView.setVisibility(VISIBLE);
        return rightTextView;
    }

    public TextView setRightTextView(CharSequence text) {
        // Creates or re-shows the button first, so the text always lands on the visible instance.
        TextView tv = setRightTextView();
        tv.setText(text);
        return tv;
    }

    public TextView getRightTextView() {
        // Null until setRightTextView has been called once.
        return rightTextView;
    }
}

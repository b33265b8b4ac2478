/*
 * Gives a screen a white title bar above its content, with a back button, a single-line centred
 * title and a right button that starts invisible. Overriding setContentView(View) wraps any
 * content under that bar. titleBar and mRightButton exist only after that call, and the title
 * setters and getters do nothing or return null/false before it.
 */
package com.syronix.page.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;

/**
 * A screen whose content sits under a title bar (back button, title, right button).
 */
public class CompatTitleActivity extends ZybBaseActivity {

    protected TitleBar titleBar;
    /**
     * The same button as titleBar's right button. Subclasses show or hide it, for example as the
     * share button.
     */
    protected ImageButton mRightButton;

    /** The title bar: a back button, the title and a right button. */
    public static class TitleBar extends LinearLayout {
        private final ImageButton leftButton;
        private final TextView titleView;
        private final ImageButton rightButton;

        public TitleBar(android.content.Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Color.WHITE);
            // 48 dp is converted to pixels for the current density. At a density of 2 that gives
            // 96 px, which is used for both buttons and the bar height.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            leftButton = new ImageButton(context);
            leftButton.setImageResource(android.R.drawable.ic_menu_revert);
            leftButton.setContentDescription("back");
            addView(leftButton, new LayoutParams(size, size));
            titleView = new TextView(context);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            // A width of 0 with weight 1 makes the title take all the space left between the two
            // buttons.
            addView(titleView, new LayoutParams(0, size, 1f));
            rightButton = new ImageButton(context);
            rightButton.setImageResource(android.R.drawable.ic_menu_share);
            rightButton.setContentDescription("share");
            // INVISIBLE still takes its space, so the title stays centred between two equal slots
            // even when the button is hidden.
            rightButton.setVisibility(View.INVISIBLE);
            addView(rightButton, new LayoutParams(size, size));
        }

        public ImageButton getLeftButton() {
            return leftButton;
        }

        public TextView getTitleTextView() {
            return titleView;
        }

        public ImageButton getRightButton() {
            return rightButton;
        }
    }

    @Override
    public void setContentView(View view) {
        // Wraps the given view in a vertical layout with the title bar on top. The activity's real
        // content view is this wrapper, not the view that was passed in.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        mRightButton = titleBar.getRightButton();
        // The back button goes through onBackPressed, so any override, such as a back-confirm
        // dialog, also applies to it.
        titleBar.getLeftButton().setOnClickListener(v -> onBackPressed());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the content fill all the height the title bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.getTitleTextView().setText(title);
        }
    }

    public String getTitleText() {
        // Returns null when there is no title bar yet, and otherwise the current text as a String.
        return titleBar == null ? null : String.valueOf(titleBar.getTitleTextView().getText());
    }

    public void setTitleVisible(boolean visible) {
        if (titleBar != null) {
            // When hidden, the bar is GONE rather than INVISIBLE, so the content grows into its
            // height.
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isTitleVisible() {
        return titleBar != null && titleBar.getVisibility() == View.VISIBLE;
    }
}

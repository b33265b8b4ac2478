/*
 * Adapts the app's titled activity base for design-kit screens, adding a layout hook and thin
 * renamed wrappers over the title and swipe-back calls.
 */
package com.syronix.design.base;

import android.os.Bundle;

/**
 * The design kit's titled screen: the app's titled activity (title bar, swipe back) driven by two
 * hooks. {@link #getLayoutId()} names the content, which is set under the title bar in onCreate;
 * {@link #initViews()} then looks its views up.
 */
public abstract class CompatTitleActivity extends com.dradenor.sports.activity.base.CompatTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, before this class sets the content.
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // With 0, neither setContentView nor initViews runs, so a subclass that sets its own
        // content must look up its views itself.
        if (layoutId != 0) {
            setContentView(layoutId);
            initViews();
        }
    }

    /** Content layout of the screen; 0 leaves setting the content to the subclass. */
    public int getLayoutId() {
        return 0;
    }

    /** Called once the content of {@link #getLayoutId()} is set. */
    public void initViews() {
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setPageTitle(int titleRes) {
        setTitleText(titleRes);
    }

    /**
     * Same as setPageTitle(int).
     */
    public void setPageTitleRes(int titleRes) {
        setTitleText(titleRes);
    }

    public void setLeftButtonVisible(boolean visible) {
        // Does nothing when there is no title bar.
        if (getTitleBar() != null) {
            getTitleBar().getLeftButton().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void setSwipeBackEnabled(boolean enabled) {
        setSwapBackEnabled(enabled);
    }
}

/*
 * Wraps each screen's content in a shared layout that puts a CommonTitleBar above a FrameLayout,
 * so subclasses call setContentView as usual and get a title bar. The int form inflates the layout
 * and hands it to the View form. The View form installs the base layout, looks up the container,
 * the swipe-back layout and the title bar, and stores them in fields. The title, line, swipe-back
 * and go-to-top helpers read those fields and do nothing while a field is null, so they only work
 * after setContentView has run. Title bar clicks come back through onTitleBarClick, where the left
 * button leads to back navigation.
 */
package com.dradenor.sports.activity.base;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.activity.base.SwapBackLayout;
import com.baidu.homework.common.stat.StatTracker;
import com.syronix.design.title.CommonTitleBar;
import com.dradenor.bfsports.R;

public class CompatTitleActivity extends BaseActivity implements CommonTitleBar.OnTitleBarClickListener {
    private CommonTitleBar mCommonTitleBar;
    private View mContentView;
    private FrameLayout mRootView;
    private SwapBackLayout mSwapBack;

    protected final FrameLayout getMRootView() {
        return this.mRootView;
    }

    protected final void setMRootView(FrameLayout frameLayout) {
        this.mRootView = frameLayout;
    }

    protected final SwapBackLayout getMSwapBack() {
        return this.mSwapBack;
    }

    protected final void setMSwapBack(SwapBackLayout swapBackLayout) {
        this.mSwapBack = swapBackLayout;
    }

    protected final View getMContentView() {
        return this.mContentView;
    }

    protected final void setMContentView(View view) {
        this.mContentView = view;
    }

    public final CommonTitleBar getTitleBar() {
        return this.mCommonTitleBar;
    }

    @Override
    public void setContentView(int i) {
        // Inflating with a null parent gives a view with no parent layout params. The view then
        // goes through the View overload, so both forms get the same wrapping.
        View inflate = LayoutInflater.from(this).inflate(i, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(this).inflate(layoutResID, null)");
        setContentView(inflate);
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "contentView");
        // The base layout must be set before the findViewById lookups below, because the container
        // and the title bar only exist inside it. The caller's view is added as a child of the
        // container and does not replace the window content.
        super.setContentView(R.layout.base_compat_activity);
        this.mRootView = findViewById(R.id.content_view);
        this.mSwapBack = getSwapBackLayout();
        this.mContentView = view;
        FrameLayout frameLayout = this.mRootView;
        if (frameLayout != null) {
            frameLayout.addView(view);
        }
        this.mCommonTitleBar = findViewById(R.id.title_bar);
        CommonTitleBar commonTitleBar = this.mCommonTitleBar;
        if (commonTitleBar != null) {
            commonTitleBar.setTitleBarClickListener(this);
        }
        // Every wrapped screen starts with the divider under the title shown, and subclasses can
        // hide it afterwards.
        setTitleLineVisible(true);
    }

    /**
     * Bypasses the wrapper, so no container or title bar is looked up. The fields keep whatever
     * values they had before, and on a fresh activity the title helpers below do nothing.
     */
    public final void setContentViewNoTitle(int i) {
        super.setContentView(i);
    }

    public final void setContentViewNoTitle(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.setContentView(view);
    }

    public final void setTitleText(String str) {
        TextView titleTextView;
        CommonTitleBar commonTitleBar = this.mCommonTitleBar;
        if (commonTitleBar == null || (titleTextView = commonTitleBar.getTitleTextView()) == null) {
            return;
        }
        titleTextView.setText(str);
    }

    public final void setTitleText(int i) {
        setTitleText(getResources().getString(i));
    }

    public final void setTitleVisible(boolean z) {
        CommonTitleBar commonTitleBar = this.mCommonTitleBar;
        if (commonTitleBar == null) {
            return;
        }
        if (commonTitleBar != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden bar also gives up its space in
            // the layout.
            commonTitleBar.setVisibility(z ? 0 : 8);
        }
    }

    public final void setTitleLineVisible(boolean z) {
        View lineView;
        CommonTitleBar commonTitleBar = this.mCommonTitleBar;
        if (commonTitleBar == null) {
            return;
        }
        if (commonTitleBar == null || (lineView = commonTitleBar.getLineView()) == null) {
            return;
        }
        lineView.setVisibility(z ? 0 : 8);
    }

    /**
     * Returns false when there is no swipe-back layout, which tells the caller the ratio was not
     * applied. Otherwise it forwards the ratio and returns true.
     */
    public final boolean setEffectDownRatio(float f) {
        SwapBackLayout swapBackLayout = this.mSwapBack;
        if (swapBackLayout == null) {
            return false;
        }
        if (swapBackLayout != null) {
            swapBackLayout.setEffectDownRatio(f);
        }
        return true;
    }

    public final void registerGoTopListView(final ListView listView) {
        Intrinsics.checkNotNullParameter(listView, "listView");
        CommonTitleBar commonTitleBar = this.mCommonTitleBar;
        if (commonTitleBar != null) {
            // A click anywhere on the title bar scrolls the list to the top. This replaces any
            // click listener set on the bar earlier, so only the last registered list responds.
            commonTitleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CompatTitleActivity.onGoTopClick(CompatTitleActivity.this, listView, view);
                }
            });
        }
    }

    private static final void onGoTopClick(CompatTitleActivity compatTitleActivity, ListView listView, View view) {
        Intrinsics.checkNotNullParameter(compatTitleActivity, "this$0");
        Intrinsics.checkNotNullParameter(listView, "$listView");
        compatTitleActivity.goTopListView(listView, true);
    }

    public final void goTopListView(final ListView listView, boolean z) {
        Intrinsics.checkNotNullParameter(listView, "listView");
        // The flag decides whether the GO_TOP stat event is sent, and the title-bar path passes
        // true.
        if (z) {
            StatTracker.onEvent("GO_TOP");
        }
        // far down the list: jump close to the top first, then snap to the first item
        if (listView.getLastVisiblePosition() > (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) * 2) {
            // Example: with rows 50 to 60 visible the span is 10, and 60 > 20, so the list first
            // scrolls smoothly to position 20. After 100 ms, setSelection(0) jumps to the first
            // item without animation.
            listView.smoothScrollToPosition((listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) * 2);
            listView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CompatTitleActivity.resetListSelection(listView);
                }
            }, 100L);
            return;
        }
        // Near the top the whole way is animated. Example: with rows 2 to 10 visible, 10 is not
        // above 16, so the list scrolls straight to 0.
        listView.smoothScrollToPosition(0);
    }

    private static final void resetListSelection(ListView listView) {
        Intrinsics.checkNotNullParameter(listView, "$listView");
        listView.setSelection(0);
    }

    /**
     * Default handling for the left title button; subclasses can override it to do something other
     * than go back.
     */
    public void onLeftButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleBarClick(View view, int action) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only the left button is handled, and it goes back through onBackPressed; other codes are
        // ignored.
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onLeftButtonClicked(view);
        }
    }
}

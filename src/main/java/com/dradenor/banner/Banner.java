/*
 * Hosts a ViewPager2 filled from a BannerAdapter, with an optional Indicator laid over its bottom
 * centre. The adapter's data observer resets the pager to the first real page and restarts or
 * stops play whenever the pages change. The page callback keeps mCurrentItem and the indicator in
 * step. When a scroll settles on a padding page, it jumps without animation to the page that
 * padding copies. A main-thread Handler posts loopTask, which advances one page and reposts
 * itself; every start or stop first removes the pending task, so at most one loop runs.
 */
package com.dradenor.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradenor.banner.adapter.BannerAdapter;
import com.dradenor.banner.config.IndicatorConfig;
import com.dradenor.banner.indicator.Indicator;

/**
 * Looping, auto-playing image banner on a ViewPager2. The adapter pads the pages (see
 * {@link BannerAdapter}); this view jumps from a padding page to the real one when the pager
 * settles, plays on by itself every few seconds while attached, and keeps the indicator in step.
 */
public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {
    private final ViewPager2 mViewPager2;
    private BA mAdapter;
    private Indicator mIndicator;
    private boolean mIsInfiniteLoop = true;
    private boolean mIsAutoLoop = true;
    private long mLoopTime = 3000L;
    private int mCurrentItem;
    /**
     * Bound to the main looper, so loopTask always runs on the UI thread, whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1 && mIsAutoLoop) {
                // With real pages A and B the items are B A B A. From item 2 the task scrolls to
                // item 3, and the idle handler then jumps to item 1, so the wrap to 0 only matters
                // if that jump has not yet run.
                mViewPager2.setCurrentItem((mViewPager2.getCurrentItem() + 1) % count, true);
                // Reposts only while there is more than one item and auto loop is on; otherwise
                // the chain ends until start is called again.
                handler.postDelayed(this, mLoopTime);
            }
        }
    };
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Runs after every notifyDataSetChanged and once from setAdapter: goes to item 1 when
            // looping with two or more pages, else to item 0.
            int start = getStartPosition();
            mViewPager2.setCurrentItem(start, false);
            mCurrentItem = start;
            if (mIndicator != null) {
                mIndicator.onPageChanged(getRealCount(), 0);
            }
            if (getRealCount() > 1) {
                start();
            } else {
                stop();
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager2 = new ViewPager2(context);
        mViewPager2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager2.setOffscreenPageLimit(1);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                if (mIndicator != null && mAdapter != null) {
                    mIndicator.onPageSelected(mAdapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // From a padding page jump without animation to the page it copies.
                if (state == ViewPager2.SCROLL_STATE_IDLE && mIsInfiniteLoop && getRealCount() > 1) {
                    int count = getItemCount();
                    // With three real pages the items are 0 to 4: settling on 0 (copy of the last
                    // page) jumps to 3, and settling on 4 (copy of the first) jumps to 1.
                    if (mCurrentItem == 0) {
                        mViewPager2.setCurrentItem(count - 2, false);
                    } else if (mCurrentItem == count - 1) {
                        mViewPager2.setCurrentItem(1, false);
                    }
                }
            }
        });
        addView(mViewPager2);
    }

    private int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getRealCount();
    }

    private int getStartPosition() {
        return mIsInfiniteLoop && getRealCount() > 1 ? 1 : 0;
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        if (mAdapter != null) {
            // The old adapter's observer is removed first, or that adapter's data changes would
            // keep resetting this pager.
            mAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        mAdapter = adapter;
        if (adapter == null) {
            return this;
        }
        // Padding is chosen before the pager first asks for the item count.
        adapter.setIncreaseCount(mIsInfiniteLoop);
        adapter.registerAdapterDataObserver(dataObserver);
        mViewPager2.setAdapter(adapter);
        // Called directly, so the start page, the indicator and the play state are set without
        // waiting for a data change.
        dataObserver.onChanged();
        return this;
    }

    public BA getAdapter() {
        return mAdapter;
    }

    public ViewPager2 getViewPager2() {
        return mViewPager2;
    }

    public Banner<T, BA> setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator.getIndicatorView());
        }
        mIndicator = indicator;
        if (indicator != null) {
            // Margins come from the indicator's own config, so they must be set there before
            // calling setIndicator.
            IndicatorConfig.Margins margins = indicator.getIndicatorConfig().getMargins();
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            addView(indicator.getIndicatorView(), lp);
            // Brings a late-added indicator up to the current count and page; with no adapter it
            // gets count 0.
            indicator.onPageChanged(getRealCount(), mAdapter == null ? 0 : mAdapter.getRealPosition(mCurrentItem));
        }
        return this;
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public Banner<T, BA> isAutoLoop(boolean autoLoop) {
        // Turning this off does not cancel the pending task; at its next run the task finds the
        // flag off and ends without moving.
        mIsAutoLoop = autoLoop;
        return this;
    }

    public Banner<T, BA> setLoopTime(long loopTime) {
        mLoopTime = loopTime;
        return this;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public Banner<T, BA> start() {
        // Clearing first keeps repeated start calls from stacking several loop chains.
        handler.removeCallbacks(loopTask);
        if (mIsAutoLoop && getRealCount() > 1) {
            handler.postDelayed(loopTask, mLoopTime);
        }
        return this;
    }

    public Banner<T, BA> stop() {
        handler.removeCallbacks(loopTask);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The pager is null only while the superclass constructor is still running, so this guards
        // any call made from there.
        if (mViewPager2 == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // Visible resumes play; any other state stops it, so a hidden banner does not keep
            // scrolling.
            start();
        } else {
            stop();
        }
    }
}

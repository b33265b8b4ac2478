/*
 * Wraps a ViewPager2 and a row of dots in one FrameLayout and translates between adapter positions
 * and model indexes. Callers set models and options, then call start(). start() builds the adapter
 * list, attaches the adapter, jumps to the first real page and schedules auto-play; the setters
 * alone change nothing on screen. The inner page callback maps every position with toReal, redraws
 * the dots, forwards events to the registered callbacks and, once a scroll settles on a padding
 * page, jumps to the matching real page. Auto-play runs on a main-thread Handler that is cancelled
 * on detach and resumed on attach.
 */
package com.dradenor.parent.ui.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradenor.parent.ui.banner.adapter.ItemClickListener;
import com.dradenor.parent.ui.banner.adapter.MVP2Adapter;
import com.dradenor.parent.ui.banner.view.BannerViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner on a ViewPager2 with {@link MVP2Adapter}. In loop mode (more than one model) the adapter
 * list holds two padding pages at each end ([n-2, n-1, 0 .. n-1, 0, 1]); when the pager settles on
 * a padding page it jumps to the real one. Auto-play moves one page every pageInterval ms while
 * started. Page callbacks and clicks report the real model index. Setters return this.
 */
public class KSPager2 extends FrameLayout {
    private final ViewPager2 viewPager2;
    private final LinearLayout indicatorLayout;
    private final MVP2Adapter adapter = new MVP2Adapter();
    /**
     * toReal reads the size of this list on every event, so positions map right only while the
     * list matches what start() last used.
     */
    private final List<Object> models = new ArrayList<>();
    /**
     * Every loop over these callbacks copies the list first, so a callback may register another
     * during delivery.
     */
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so playTask always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loop = true;
    private boolean autoPlay = true;
    private boolean indicatorShow = true;
    private long pageInterval = 3000L;
    /**
     * Set by start() and never cleared, so after a first start, attaching to a window again
     * resumes auto-play even after stop().
     */
    private boolean started;
    /**
     * -1 makes the first selection after start() always reach callbacks. The equality check keeps
     * a jump from a padding page from reporting the same index twice.
     */
    private int lastReal = -1;
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && isLooping()) {
                // Always moves forward one adapter position. With five models, 6 goes to 7, a copy
                // of model 0, and the idle handler then moves to 2 without animation.
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
                handler.postDelayed(this, pageInterval);
            }
        }
    };

    public KSPager2(Context context) {
        this(context, null);
    }

    public KSPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicatorLayout, lp);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The dots follow every selection, but callbacks hear only a change of real index,
                // so the jump from 7 to 2, both model 0, reaches callbacks as no new selection.
                int real = toReal(position);
                updateIndicator(real);
                if (real != lastReal) {
                    lastReal = real;
                    for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) {
                        cb.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) {
                    cb.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the scroll is idle, never mid-drag. Example with five models and
                // adapter pages 0 to 8: pages 0 and 1 copy models 3 and 4 and jump to 5 and 6,
                // while pages 7 and 8 copy models 0 and 1 and jump to 2 and 3.
                if (state == ViewPager2.SCROLL_STATE_IDLE && isLooping()) {
                    int n = models.size();
                    int current = viewPager2.getCurrentItem();
                    if (current < 2) {
                        viewPager2.setCurrentItem(current + n, false);
                    } else if (current >= n + 2) {
                        viewPager2.setCurrentItem(current - n, false);
                    }
                }
                for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(callbacks)) {
                    cb.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5, so 17 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean isLooping() {
        // A single model never loops, so it shows with no padding, no dots and no auto-play even
        // when loop is on.
        return loop && models.size() > 1;
    }

    private int toReal(int position) {
        if (!isLooping()) {
            return position;
        }
        int n = models.size();
        // Java's % keeps the sign of the left operand, hence the correction. With n = 5, position
        // 1 gives -1, which becomes 4. Position 0 gives -2, which becomes 3. Position 7 gives 0.
        int real = (position - 2) % n;
        return real < 0 ? real + n : real;
    }

    /** Adapter list for the current models: padded in loop mode. */
    private List<Object> pagedList() {
        // For models [a, b, c] the list is [b, c, a, b, c, a, b], so real page i sits at position
        // i + 2.
        List<Object> list = new ArrayList<>();
        if (isLooping()) {
            int n = models.size();
            // With two models n - 2 is 0 and 1 % n is 1, which gives [a, b, a, b, a, b].
            list.add(models.get(n - 2 >= 0 ? n - 2 : 0));
            list.add(models.get(n - 1));
            list.addAll(models);
            list.add(models.get(0));
            list.add(models.get(1 % n));
        } else {
            list.addAll(models);
        }
        return list;
    }

    private void updateIndicator(int real) {
        int n = models.size();
        // Dots show only for two or more models. They are rebuilt only when their count differs
        // from n, and every dot is recoloured on each call.
        if (!indicatorShow || n <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        if (indicatorLayout.getChildCount() != n) {
            indicatorLayout.removeAllViews();
            for (int i = 0; i < n; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                indicatorLayout.addView(dot, lp);
            }
        }
        for (int i = 0; i < n; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == real ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(shape);
        }
    }

    public KSPager2 setModels(List<?> list) {
        // Copies the entries, so later changes to the caller's list do not reach the pager; null
        // clears the models.
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
        return this;
    }

    public List<Object> getModels() {
        return models;
    }

    public KSPager2 setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public KSPager2 setIndicatorShow(boolean show) {
        this.indicatorShow = show;
        return this;
    }

    public KSPager2 setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public KSPager2 setPageInterval(long interval) {
        this.pageInterval = interval;
        return this;
    }

    @SuppressWarnings("unchecked")
    public KSPager2 setLoader(BannerViewFactory<? extends View> factory) {
        adapter.setViewFactory((BannerViewFactory<View>) factory);
        return this;
    }

    public KSPager2 setOnBannerClickListener(ItemClickListener listener) {
        adapter.setItemClickListener(listener);
        return this;
    }

    public KSPager2 registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public KSPager2 setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager2.setPageTransformer(transformer);
        return this;
    }

    /** Padding of the inner list, so neighbouring pages show at the sides. */
    public KSPager2 setPagePadding(int left, int top, int right, int bottom) {
        View child = viewPager2.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setPadding(left, top, right, bottom);
            ((RecyclerView) child).setClipToPadding(false);
        }
        return this;
    }

    public KSPager2 setUserInputEnabled(boolean enabled) {
        viewPager2.setUserInputEnabled(enabled);
        return this;
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /** Real index of the page shown. */
    public int getCurrentItem() {
        return toReal(viewPager2.getCurrentItem());
    }

    /** Shows the models from the first one and starts auto-play. */
    public KSPager2 start() {
        adapter.setLoop(isLooping());
        adapter.replaceItems(pagedList());
        // The first start attaches the adapter. Later starts refresh the whole data set, since
        // every position may have changed.
        if (viewPager2.getAdapter() != adapter) {
            viewPager2.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        lastReal = -1;
        viewPager2.setCurrentItem(isLooping() ? 2 : 0, false);
        // The dots are set directly, because moving to the position already shown may raise no
        // onPageSelected.
        updateIndicator(0);
        started = true;
        startPlay();
        return this;
    }

    /** Replaces the models, keeping the pager set up by start(). */
    public KSPager2 submitList(List<?> list) {
        setModels(list);
        return start();
    }

    private void startPlay() {
        // Removing the task first keeps at most one chain running, however often attach or start
        // calls this.
        handler.removeCallbacks(playTask);
        if (autoPlay && isLooping() && started) {
            handler.postDelayed(playTask, pageInterval);
        }
    }

    public KSPager2 stop() {
        // Only cancels the pending step. started stays true, so attaching again or calling start()
        // resumes auto-play.
        handler.removeCallbacks(playTask);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}

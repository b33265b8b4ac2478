/*
 * A floating image button for the home screen that opens its item's link when tapped and has a
 * close icon. It starts GONE. show() makes it visible unless the user closed it earlier the same
 * day. animateIn and animateOut slide it horizontally. If either is called while an animation is
 * running, a pending flag records the request and the other animation's end callback replays it.
 * Click handling lives in two debounced listeners that read this view's state.
 */
package com.dradenor.sports.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TimeUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home.data.HomeFloatingItem;
import com.dradenor.sports.activity.home.data.HomePreference;
import com.dradenor.sports.stats.StatsLogger;

import kotlin.jvm.internal.Ref;

public final class HomeFloatingButton extends FrameLayout {
    private final RecyclingImageView imageView;
    private final ImageView closeButton;

    /**
     * False while a slide animation runs. The pending flags store requests made during that time.
     * shown tracks the target position and starts true because the view starts at translationX 0.
     */
    private boolean animationEnabled = true;
    private boolean showPending;
    private boolean hidePending;
    private boolean shown = true;

    private HomeFloatingItem currentItem;


    public HomeFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HomeFloatingButton(Context context, AttributeSet attrs, int defStyleAtr) {
        super(context, attrs, defStyleAtr);
        setVisibility(GONE);

        LayoutInflater.from(context).inflate(R.layout.home_layout_floating_button, this, true);
        this.imageView = (RecyclingImageView) findViewById(R.id.hfb_image);
        this.closeButton = (ImageView) findViewById(R.id.hfb_close);

        // Each listener gets its own LongRef, so the tap on the body and the tap on the close icon
        // are debounced separately, both at 800 ms.
        this.setOnClickListener(new OpenLinkClickListener(
                new Ref.LongRef(), 800, this, context
    ));

        this.closeButton.setOnClickListener(new CloseClickListener(
                new Ref.LongRef(), 800, this
    ));
    }

    /**
     * Read by OpenLinkClickListener to find the link; null until show() accepts an item.
     */
    final HomeFloatingItem getCurrentItem() {
        return currentItem;
    }

    public final void show(HomeFloatingItem item) {
        long now = System.currentTimeMillis();
        long lastTime = PreferenceUtils.getLong(HomePreference.HOME_FLOATING_BUTTON_CLOSE_TIME);
        // stays hidden if the user closed it within the same period
        if (!TimeUtils.isSameDay(lastTime, now)) {

            // Within the same day as the last close, currentItem and the image stay as they were
            // and the view is not made visible.
            currentItem = item;
            this.imageView.bind(item.getImageUrl());
            // The close icon drawable is set only the first time it is missing.
            if (this.closeButton.getDrawable() == null) {
                this.closeButton.setImageResource(R.drawable.home_ic_floating_close);
            }
            this.setVisibility(VISIBLE);
            StatsLogger.log("");
        }
    }


    public final void animateIn() {
        // Does nothing while the view is hidden or already at or heading to its shown position.
        if (this.getVisibility() != VISIBLE || shown) {
            return;
        }

        // shown flips at the start, so a repeat call during the slide-in returns early above.
        if (animationEnabled) {
            shown = true;
            showPending = false;
            DecelerateInterpolator interpolator = new DecelerateInterpolator(3);
            ViewCompat.animate(this)
                    .translationX(0f)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            animationEnabled = false;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animationEnabled = true;
                            // A hide requested during the slide-in runs now. Cancellation only
                            // re-enables animation and drops any pending request.
                            if (hidePending) {
                                animateOut();
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            animationEnabled = true;
                        }
                    })
                    .setInterpolator(interpolator);
        } else {
            // Queued; the end callback of the running slide-out calls animateIn again.
            showPending = true;
        }
    }


    public final void animateOut() {
        if (this.getVisibility() != VISIBLE || !shown) {
            return;
        }

        if (animationEnabled) {
            shown = false;
            hidePending = false;
            AccelerateInterpolator interpolator = new AccelerateInterpolator(3);
            ViewCompat.animate(this)
                    .translationX(getWidth() * 2)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            animationEnabled = false;
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            animationEnabled = true;
                            if (showPending) {
                                animateIn();
                            }
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                            animationEnabled = true;
                        }
                    }).setInterpolator(interpolator);
        } else {
            hidePending = true;
        }
    }

}

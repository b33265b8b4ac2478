/*
 * Shows a horizontally paged set of medals with the current medal's title, a rotating halo and an
 * animated ribbon GIF. Construction inflates the layout, starts an endless halo rotation and loads
 * the ribbon through Glide. setModels sets up the KSPager2 with the medals, page scaling and side
 * padding. Its page callback updates the title on each selection and, once the user drags, hides
 * the halo and ribbon and cancels the rotation. The click text calls whatever close callback
 * setCloseClick last stored.
 */
package com.dradenor.jump.views;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.syronix.log.DisplayMetricsUtils;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.models.Medal;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.jump.viewmodel.ui.ViewUtilsKt;
import com.dradenor.parent.ui.banner.KSPager2;
import com.dradenor.parent.ui.banner.transformer.ScaleInTransformer;

import java.util.List;

public final class JumpMedalView extends ConstraintLayout {
    private final TextView mTvClick;
    private final KSPager2 mViewPager2;
    /**
     * Read at click time, so it can be set after construction; a null value makes the click do
     * nothing.
     */
    private kotlin.jvm.functions.Function0<Unit> mCloseClick;
    final TextView mTvName;
    final ImageView mIvHalo;
    final ImageView mIvRibbon;
    /**
     * Cancelled at the first user drag; this class never restarts it.
     */
    ObjectAnimator mHaloAnim;
    /**
     * Picks which ribbon GIF loads; only the four-argument constructor can set it, and the other
     * constructors pass false.
     */
    private final boolean isLandScapeMode;

    public JumpMedalView(Context context) {
        this(context, null);
    }

    public JumpMedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpMedalView(Context context, AttributeSet attrs, int i) {
        this(context, attrs, i, false);

    }

    public JumpMedalView(Context context, AttributeSet attrs, int i, boolean isLandScapeMode) {
        super(context, attrs, i);
        this.isLandScapeMode = isLandScapeMode;
        View.inflate(context, JumpResources.LayoutRes.layout_jump_metal, this);
        this.mTvClick = (TextView) findViewById(JumpResources.IdRes.tv_click);
        this.mViewPager2 = (KSPager2) findViewById(JumpResources.IdRes.view_pager2);
        this.mTvName = (TextView) findViewById(JumpResources.IdRes.tv_name);
        this.mIvHalo = (ImageView) findViewById(JumpResources.IdRes.iv_medal_halo);
        this.mIvRibbon = (ImageView) findViewById(JumpResources.IdRes.iv_medal_ribbon);

        this.mTvClick.setOnClickListener(view -> {
            kotlin.jvm.functions.Function0<Unit> close = this.mCloseClick;
            if (close != null) {
                close.invoke();
            }
        });

        this.mHaloAnim = startHaloAnim((View) this.mIvHalo);
        loadRibbonAnim(this.mIvRibbon);
    }

    public final boolean isLandScapeMode() {
        return this.isLandScapeMode;
    }

    private final void loadRibbonAnim(ImageView imageView){
        // Loads the horizontal ribbon in landscape mode and the vertical one otherwise, into the
        // given view.
        com.bumptech.glide.Glide.with(getContext()).load(this.isLandScapeMode
                ? "https://static.example/sports/action/anim_medal_ribbon_horizontal-5c264766.gif"
                : "https://static.example/sports/action/anim_medal_ribbon_vertical-1ed506ad.gif").into(imageView);
    }

    private final ObjectAnimator startHaloAnim(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360f);
        // With a linear interpolator this gives one steady turn every 3 seconds.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        // 0 and 360 degrees look the same, so restarting each cycle shows no jump.
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setDuration(3000L);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        return anim;
    }

    public final void setModels(int sportType, final List<Medal> medals) {
        int screenWidth = DisplayMetricsUtils.getScreenWidth(DisplayMetricsUtils.getDisplayMetrics(getContext()));
        // Page width in dp: 200 for extended sport types, 280 otherwise.
        int dpToPx = SportTypeUtils.isExtendedType(sportType) ? 200 : 280;
        // Equal side padding centres one page and lets its neighbours show: if 280dp is 840px on a
        // 1080px screen, each side gets 120px.
        int viewPagerPadding = (screenWidth - ViewUtilsKt.dpToPx((Number) dpToPx)) / 2;
        // set while the user drags the pager
        final Ref.BooleanRef dragFlag = new Ref.BooleanRef();
        KSPager2 pager = this.mViewPager2
                .setModels(medals)
                .setAutoPlay(false)
                .setIndicatorShow(false);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new ScaleInTransformer(0.75f));
        // Adds a 1-pixel gap between pages alongside the scaling.
        transformer.addTransformer(new MarginPageTransformer(1));
        pager.setPageTransformer(transformer)
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Positions outside 0 to the last index are ignored, so an empty list
                        // never sets a title.
                        if (position >= 0 && position <= CollectionsKt.getLastIndex(medals)) {
                            mTvName.setText(medals.get(position).getTitle());
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Only user drags hide the halo and ribbon; scrolls while the flag is
                        // clear leave them shown, and this class never shows them again.
                        if (dragFlag.element) {
                            mIvHalo.setVisibility(View.GONE);
                            mIvRibbon.setVisibility(View.GONE);
                            mHaloAnim.cancel();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // State 0 is idle and 1 is dragging; the settling state leaves the flag
                        // unchanged.
                        if (state == 0) {
                            dragFlag.element = false;
                        } else if (1 == state) {
                            dragFlag.element = true;
                        }
                    }
                })
                .setPagePadding(viewPagerPadding, 0, viewPagerPadding, 0)
                .setLoop(false)
                .setUserInputEnabled(true)
                .setLoader(new MedalBannerItem())
                .start();
    }

    public final void setCloseClick(kotlin.jvm.functions.Function0<Unit> close) {
        this.mCloseClick = close;
    }
}

/*
 * Medal carousel panel. setModels loads the medal list into a horizontally paged carousel. Each
 * page selection updates the name, description and optional date range, and stores that medal's
 * link. The action button later opens the stored link in a web page and then runs the close
 * callback; the close icon runs only the callback. Call setCloseClick before the user taps for
 * either button to dismiss the panel.
 */
package com.dradenor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.syronix.util.ScreenUtil;
import com.dradenor.bfsports.R;
import com.dradenor.jump.viewmodel.ui.ViewUtilsKt;
import com.dradenor.parent.ui.banner.KSPager2;
import com.dradenor.parent.ui.banner.transformer.ScaleInTransformer;
import com.dradenor.parent.ext.ViewUtils;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.common.net.model.v1.SportsMedalAll;
import com.dradenor.sports.utils.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class JumpMedalNewView extends ConstraintLayout {
    private final TextView mTvClick;
    private final KSPager2 mViewPager2;
    final TextView mTvName;
    private final ImageView mIvClose;
    final TextView mTvHowGet;
    final TextView mTvDeadLine;
    /**
     * Set through setCloseClick; both buttons check it for null before calling it.
     */
    private Function0<Unit> mCloseClick;

    public JumpMedalNewView(Context context) {
        this(context, null, 0);
    }

    public JumpMedalNewView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public JumpMedalNewView(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        View.inflate(context, R.layout.layout_jump_medal_1, (ViewGroup) this);
        this.mTvClick = (TextView) findViewById(R.id.tv_click);
        this.mViewPager2 = (KSPager2) findViewById(R.id.view_pager2);
        this.mTvName = (TextView) findViewById(R.id.tv_name);
        this.mIvClose = (ImageView) findViewById(R.id.iv_dialog_close);
        this.mTvHowGet = (TextView) findViewById(R.id.tv_how_medal_get);
        this.mTvDeadLine = (TextView) findViewById(R.id.tv_medal_get_deadline);
        // Reads the field at click time, so a callback set after construction is still used.
        this.mIvClose.setOnClickListener((view) -> {
            Function0<Unit> closeClick = this.mCloseClick;
            if (closeClick != null) {
                closeClick.invoke();
            }
        });
    }

    public final void setModels(final List<? extends SportsMedalAll.ListItem> list) {
        int screenWidth = ScreenUtil.getWidth(ScreenUtil.getScreenSize(getContext()));
        // Side padding that leaves a centre page 280dp wide. For example, a 1080px screen at
        // density 3 gives (1080 − 840) / 2 = 120px on each side.
        int dpWidth = (screenWidth - ViewUtilsKt.dpToPx((Number) 280)) / 2;
        // Holds the link of the currently selected medal. The page callback writes it and the
        // button click reads it. It starts empty, so a click before any selection only closes.
        final Ref.ObjectRef<String> jumpUrl = new Ref.ObjectRef<String>();
        jumpUrl.element = "";
        
        KSPager2 sPager2 = this.mViewPager2.setModels(list).setAutoPlay(false).setIndicatorShow(false);
        CompositePageTransformer transformer = new CompositePageTransformer();
        // Neighbouring pages are scaled down to 0.75 with a 1px margin, so they show smaller at
        // the padded edges.
        transformer.addTransformer(new ScaleInTransformer(0.75f));
        transformer.addTransformer(new MarginPageTransformer(1));
        sPager2.setPageTransformer(transformer).registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Ignores positions beyond the list, so list.get cannot run past the end.
                if (position > CollectionsKt.getLastIndex(list)) {
                    return;
                }
                SportsMedalAll.ListItem item = list.get(position);
                mTvName.setText(item.title);
                mTvHowGet.setText(item.comment);
                // The date line shows only when both times are non-zero; otherwise it is removed
                // from the layout. Each time is multiplied by 1000 before it is formatted as month
                // and day.
                if (item.startTime != 0 && item.endTime != 0) {
                    ViewUtils.show(mTvDeadLine);
                    String startDate = DateFormatter.format(item.startTime * 1000, "MM月dd日");
                    String endDate = DateFormatter.format(item.endTime * 1000, "MM月dd日");
                    mTvDeadLine.setText(startDate + " - " + endDate);
                } else {
                    ViewUtils.gone(mTvDeadLine);
                }
                String url = item.jumpUrl;
                jumpUrl.element = url;
            }
        }).setPagePadding(dpWidth, 0, dpWidth, 0).setLoop(false).setUserInputEnabled(true).setLoader(new JumpState()).start();
        this.mTvClick.setOnClickListener((view) -> {
            // An empty link skips the web page, but the close callback below still runs.
            if (((CharSequence) jumpUrl.element).length() > 0) {
                getContext().startActivity(ZybWebActivity.createIntent(getContext(), (String) jumpUrl.element));
            }
            Function0<Unit> closeClick = this.mCloseClick;
            if (closeClick != null) {
                closeClick.invoke();
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null makes both buttons do nothing beyond opening the
     * link.
     */
    public final void setCloseClick(Function0<Unit> close) {
        this.mCloseClick = close;
    }
}

/*
 * Lays out the quick-practice row of the home page. getItemViewType marks the first position 1,
 * the last 3 and the rest 2, and createHolder maps these to StartHolder, EndHolder and
 * NormalHolder. These differ in layout and in the width of a leading or trailing placeholder.
 * Every holder sizes its image from the screen width, binds title, image and subscript label, and
 * installs a QuickPracticeClickListener that reads back through the holder's static accessors.
 * Lists arrive through submitItems and are diffed by url.
 */
package com.dradenor.sports.activity.home2.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.DeviceUtil;
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.holder.Home2BaseHolder;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.common.net.model.v1.SportsIndexRecommend;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.RoundCornerUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * [页面单元] 首页运动 - 快速运动
 */
public final class HomeQuickPracticeAdapter
        extends ListAdapter<SportsIndexRecommend.ListItem, HomeQuickPracticeAdapter.Holder> {

    public static final Companion Companion = new Companion(null);
    private final Activity activity;

    public HomeQuickPracticeAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsIndexRecommend.ListItem>() {
            /**
             * 检查两项是否代表相同的对象。
             */
            @Override
            public boolean areItemsTheSame(SportsIndexRecommend.ListItem oldItem, SportsIndexRecommend.ListItem newItem) {
                // Identity is the url alone, as in the other home adapters.
                return Intrinsics.areEqual(oldItem.url, newItem.url);
            }

            /**
             * 检查两项的数据是否相同。此方法仅在 `areItemsTheSame(T, T)` 返回 `true` 时调用。
             */
            @Override
            public boolean areContentsTheSame(SportsIndexRecommend.ListItem oldItem, SportsIndexRecommend.ListItem newItem) {
                // Content also compares subScript, so a changed label rebinds the tile.
                return Intrinsics.areEqual(oldItem.image, newItem.image)
                        && oldItem.sportType == newItem.sportType
                        && Intrinsics.areEqual(oldItem.title, newItem.title)
                        && Intrinsics.areEqual(oldItem.jumpFrom, newItem.jumpFrom)
                        && Intrinsics.areEqual(oldItem.subScript, newItem.subScript);
            }
        });

        this.activity = context;
    }

    @Override
    public void onBindViewHolder(HomeQuickPracticeAdapter.Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HomeQuickPracticeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only values produced by getItemViewType arrive here, and any value other than 1 or 3 falls
     * to NormalHolder.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // 第一个
                return new StartHolder(activity, parent);
            case 3:
                // 最后一个
                return new EndHolder(activity, parent);
            default:
                // 中间的普通类型
                return new NormalHolder(activity, parent);
        }
    }

    public void bindHolder(Holder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    /**
     * With 1 item, position 0 returns 1, so a single tile uses StartHolder and there is no
     * EndHolder. With 2 items the types are 1 and 3; with 4 items they are 1, 2, 2, 3. The first
     * check wins when position 0 is also the last.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 第一个
            return 1;
        } else if (position == getItemCount() - 1) {
            // 最后一个
            return 3;
        }
        // 中间的普通类型
        return 2;
    }

    public final void submitItems(List<SportsIndexRecommend.ListItem> list) {
        submitList(list);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class EndHolder extends Holder {
        /**
         * Looked up in the field initializer, after the base constructor has inflated the end
         * layout, so the constructor body can resize it.
         */
        private final View placeholderView = findView(R.id.v_placeholder);

        public EndHolder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_quick_practice_end_item);

            // The trailing placeholder takes the margin for the current HomeVariant page type. If
            // resources or layout params are null, the layout's own width stays.
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            Resources resources = context.getResources();

            if (resources != null && layoutParams != null) {
                layoutParams.width = getMarginPixels(resources);
            }
        }

    }

    public static final class NormalHolder extends Holder {
        public NormalHolder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_quick_practice_normal_item);
        }
    }

    public static final class StartHolder extends Holder {
        private final View placeholderView = findView(R.id.v_placeholder);

        public StartHolder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_quick_practice_start_item);

            // Same choice as getMarginPixels, written inline: the A margin when the page type
            // equals the compared literal, otherwise the B margin. It is applied to the leading
            // placeholder.
            ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            Resources resources = context.getResources();

            if (resources != null && layoutParams != null) {
                layoutParams.width = Intrinsics.areEqual(HomeVariant.instance.getPageType(), "")
                        ? resources.getDimensionPixelSize(R.dimen.home_a_quick_practice_item_margin)
                        : resources.getDimensionPixelSize(R.dimen.home_b_quick_practice_item_margin);
            }
        }

    }

    /**
     * Base for the three position variants. Subclasses only pass a layout id and may resize their
     * placeholder; view lookup, image sizing, binding and click wiring all live here.
     */
    public static class Holder extends Home2BaseHolder<SportsIndexRecommend.ListItem> {
        private final RecyclingImageView imageView =
                (RecyclingImageView) findView(R.id.iv_image);
        private final TextView labelView =
                (TextView) findView(R.id.tv_label);
        private final TextView sportNameView =
                (TextView) findView(R.id.tv_sport_name);

        /**
         * Static bridges so QuickPracticeClickListener can reach the holder's activity and its
         * private toFlag.
         */
        public static final Activity getActivity(Holder holder) {
            return holder.getActivity();
        }

        public static final String getSubscriptFlag(Holder holder, String subscript) {
            return holder.toFlag(subscript);
        }

        public Holder(Activity context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);

            int screenWidth = DeviceUtil.getScreenWidth(
                    DeviceUtil.getDisplayMetrics(context));
            Resources resources = context.getResources();
            if (resources != null) {
                // The B margin is used here whatever the page type, unlike the placeholder widths
                // in StartHolder and EndHolder.
                int margin = resources.getDimensionPixelSize(R.dimen.home_b_quick_practice_item_margin);
                int dimensionPixelSize =
                        resources.getDimensionPixelSize(R.dimen.home_quick_practice_item_divider_width);
                // 取整屏宽，减去边距，减去2个分割线宽度
                float itemWidth = (float) (((screenWidth - margin) - (dimensionPixelSize * 2)));
                // 可用宽度按 2.37 个条目均分
                float totalWidth = 2.37f;

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                if (layoutParams != null) {
                    // Example: screen 1080, margin 48 and divider 24 give 1080 - 48 - 48 = 984.
                    // Then 984 / 2.37 = 415.19, cast down to 415 pixels wide.
                    layoutParams.width = (int)(itemWidth / totalWidth);
                }

                imageView.setLayoutParams(layoutParams);
            }

            // Corners are clipped with the argument 16 once per holder, in the constructor, rather
            // than on every bind.
            RoundCornerUtils.INSTANCE.clipRoundCorner(imageView, 16);
        }

        @Override
        public void bindData(SportsIndexRecommend.ListItem listData, int position) {
            super.bindData(listData, position);
            sportNameView.setText(listData.title);
            imageView.bind(listData.image,
                    R.drawable.home_teach_load_img_default,
                    R.drawable.home_teach_load_img_default);
            String subscript = listData.subScript;
            // An empty subscript hides the label with GONE, so it takes no space. The text is set
            // either way, so a recycled holder never shows an old label.
            if (StringUtils.isEmpty(subscript)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
            }
            labelView.setText(subscript);
            View view = itemView;
            // The subscript captured at bind time goes to the listener for its stat flag. A new
            // listener with a fresh LongRef replaces the old one on each bind.
            view.setOnClickListener(new QuickPracticeClickListener(
                    new Ref.LongRef(), 800L, this, listData, position,
                    subscript));
            // Sent on every bind, so scrolling a recycled tile back into view sends it again.
            StatUtilsKt.sendStat("");
        }

        /**
         * Returns the A margin dimension when the page type matches the compared literal, else the
         * B one. EndHolder calls it from its constructor.
         */
        protected final int getMarginPixels(Resources resources) {
            int dimensionPixelSize;
            if (Intrinsics.areEqual(HomeVariant.instance.getPageType(), "")) {
                // A
                dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.home_a_quick_practice_item_margin);
            } else {
                // B
                dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.home_b_quick_practice_item_margin);
            }
            return dimensionPixelSize;
        }

        /**
         * Maps a subscript to "1" when it equals the compared literal and to "0" otherwise. A null
         * subscript also gives "0".
         */
        private final String toFlag(String s) {
            if (Intrinsics.areEqual(s, "")) {
                return "1";
            }
            return "0";
        }

    }
}

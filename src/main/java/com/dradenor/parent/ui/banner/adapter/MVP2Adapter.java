/*
 * Shows a list of items as full-size pages and can map page positions onto a smaller set of real
 * items for looping. Callers set a view factory and an optional click listener, then push data
 * through updateItems. View creation, binding and view types all go to the factory. Positions are
 * first converted by toRealPosition, so the factory and listener always see real indices. When no
 * factory is set, pages are blank ImageViews and nothing is bound.
 */
package com.dradenor.parent.ui.banner.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.parent.ui.banner.BannerLog;
import com.dradenor.parent.ui.banner.view.BannerViewFactory;

import java.util.ArrayList;
import java.util.List;

public final class MVP2Adapter extends RecyclerView.Adapter<MVP2Adapter.PageViewHolder> {

    public static final Companion Companion = new Companion(null);
    /**
     * Not referenced by the adapter's own methods; PageDiffUtil does the diffing.
     */
    private static final ItemComparator ITEM_COMPARATOR = new ItemComparator();
    /**
     * Kept as one mutable list for the adapter's lifetime; replaceItems refills it in place rather
     * than swapping the reference.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Starts true, so position mapping assumes looping until setLoop(false) is called.
     */
    private boolean loop = true;

    private BannerViewFactory<View> viewFactory;
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull MVP2Adapter.PageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull MVP2Adapter.PageViewHolder holder, int position, List list) {
        bindPagePayloads(holder, position, list);
    }

    @NonNull
    @Override
    public MVP2Adapter.PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPageViewHolder(parent, viewType);
    }

    public final void updateItems(List<Object> newList) {
        // DiffResult: DiffUtil 调用过程中执行的 ItemTranslate 操作回调最终操作 Adapter 时的依据数据(position 参数)
        Intrinsics.checkNotNullParameter(newList, "newList");

        // The diff must run before replaceItems, because PageDiffUtil holds this same items list
        // as its old side and replaceItems clears it. The true argument lets DiffUtil report moves
        // as well as inserts and removals.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PageDiffUtil(items, newList), true);

        Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(diffUtil)");

        replaceItems(newList);

        // Dispatching after the swap means the notifications match the new getItemCount that
        // RecyclerView will query.
        diffResult.dispatchUpdatesTo(this);

    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void replaceItems(List<? extends Object> models) {
        Intrinsics.checkNotNullParameter(models, "models");
        items.clear();
        items.addAll(models);
    }

    public final void setViewFactory(BannerViewFactory<View> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public PageViewHolder createPageViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BannerLog.log("onCreateViewHolder()");

        BannerViewFactory<View> bannerViewFactory = MVP2Adapter.this.viewFactory;
        View createView = bannerViewFactory == null ? null : bannerViewFactory.createView(parent, viewType);
        // A null view, whether from a missing factory or from the factory itself, is replaced by
        // an empty ImageView so the holder always has a view.
        PageViewHolder vH = new PageViewHolder(createView == null ? new ImageView(parent.getContext()) : createView);
        vH.getItemView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listener is attached once per holder and reads the holder's position only at click
        // time, so it stays correct after the holder is rebound to another position.
        vH.getItemView().setOnClickListener(view -> handleItemClick(MVP2Adapter.this, vH, view));

        return vH;
    }

    /**
     * Resolve the click event
     */
    private static final void handleItemClick(final MVP2Adapter adapter, final PageViewHolder holder,
            final View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$this_apply");
        // Converts the live adapter position to the real data index before calling back, so
        // padding pages report the real item they mirror.
        int realPosition = adapter.toRealPosition(holder.getAdapterPosition());
        ItemClickListener itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(realPosition);
        }
    }


    public void bindPage(@NonNull PageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BannerLog.log("onBindViewHolder(): pos is " + position + ", model is " + items.get(position));
        Object data = items.get(position);
        BannerViewFactory<View> bannerViewFactory = MVP2Adapter.this.viewFactory;
        if (bannerViewFactory != null) {
            // The factory receives the item stored at the adapter position, together with its
            // mapped real index.
            bannerViewFactory.bindView(holder.getItemView(), data, toRealPosition(position));
        }
    }


    public void bindPagePayloads(@NonNull PageViewHolder holder, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // A non-empty payload list leaves the page as it is. Only an empty list falls through to
        // the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        BannerViewFactory<View> bannerViewFactory = MVP2Adapter.this.viewFactory;
        Integer valueOf = bannerViewFactory == null ? null : bannerViewFactory.getViewType(toRealPosition(position));
        if (valueOf == null) {
            // Without a factory, the default view type from RecyclerView.Adapter is used.
            itemViewType = super.getItemViewType(position);
        } else {
            itemViewType = valueOf.intValue();
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 处理无限循环展示时，position 到 真实展示的 item index 换算
     *
     * @param pos item position in adapter
     * @return the actual item index in datasource
     */
    private final int toRealPosition(int pos) {
        if (!loop) {
            return pos;
        }
        // 循环展示时，viewPager 只有一个实体页时，所有 itemIndex  = 0
        if (getItemCount() == 1) {
            return 0;
        }

        // 当循环时，viewPager 中实体 page 的真实数为：getItemCount() - 4，位置偏移为 2
        int realPositionInCarousel = getItemCount() - 4;
        // Example with 7 items: there are 3 real pages, and pos 0 gives (0-2)%3 = -2, which is
        // shifted to 1. pos 2 gives 0 and pos 6 gives 1.
        int realIndex = (pos - 2) % realPositionInCarousel;
        return realIndex < 0 ?
                realIndex + realPositionInCarousel
                : realIndex;
    }

    /**
     * Identity is decided by runtime class alone, so any two strings count as the same item, and
     * only content equality tells them apart.
     */
    private static final class ItemComparator extends DiffUtil.ItemCallback<String> {

        @Override
        public boolean areItemsTheSame(@NonNull String s, @NonNull String t1) {
            return isSameItemClass(s, t1);
        }

        @Override
        public boolean areContentsTheSame(@NonNull String s, @NonNull String t1) {
            return isSameItemContent(s, t1);
        }


        private boolean isSameItemClass(@NonNull String oldItem, @NonNull String newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getClass(), newItem.getClass());
        }


        private boolean isSameItemContent(@NonNull String oldItem, @NonNull String newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }


    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view passed to the superclass, returned by getItemView for the factory to
         * bind.
         */
        private final View itemView;

        public PageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemView = itemView;
        }

        public final View getItemView() {
            return itemView;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }
}

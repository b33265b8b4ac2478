/*
 * Keeps its own copy of the page data and shows the pager a padded list of positions. With two or
 * more pages and padding on, the item count is the data size plus two, and getRealPosition maps
 * each padded position back to a data index. Subclasses only create and bind holders; the final
 * create and bind methods do the mapping and attach the click listener.
 */
package com.dradenor.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Page adapter of {@link com.dradenor.banner.Banner}. With more than one page the list is padded
 * with a copy of the last page in front and of the first page at the end, so the pager can loop.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> mOnBannerListener;
    /**
     * 2 adds the two padding pages and 0 turns padding off; Banner sets it from its loop flag.
     */
    private int mIncreaseCount = 2;

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    /** Replaces the pages. */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Fires the registered observer, which in Banner resets the pager to the first real page.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    public int getRealCount() {
        return mDatas.size();
    }

    public void setIncreaseCount(boolean loop) {
        mIncreaseCount = loop ? 2 : 0;
    }

    /** Adapter position (padded) to data position. */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        if (mIncreaseCount == 0 || realCount == 1) {
            return position;
        }
        // With three pages the items 0 to 4 hold pages 2, 0, 1, 2, 0: position 0 gives −1 % 3 =
        // −1, corrected to 2, and position 4 gives 3 % 3 = 0.
        int real = (position - 1) % realCount;
        return real < 0 ? real + realCount : real;
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        this.mOnBannerListener = listener;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = onCreateHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (mOnBannerListener != null) {
                // Position is read at click time, because a holder is reused for other positions
                // after it is created.
                int real = getRealPosition(holder.getAdapterPosition());
                if (real >= 0 && real < mDatas.size()) {
                    mOnBannerListener.OnBannerClick(mDatas.get(real), real);
                }
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        onBindView(holder, mDatas.get(real), real, getRealCount());
    }

    @Override
    public int getItemCount() {
        int realCount = getRealCount();
        // A single page gets no padding, so it neither loops nor auto-plays.
        return realCount > 1 ? realCount + mIncreaseCount : realCount;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);
}

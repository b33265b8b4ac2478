/*
 * RecyclerView adapter that shows a caller-owned list of DebugItem rows in two layouts.
 * getItemViewType turns each item's type into view type 0 or 1, and onCreateViewHolder builds the
 * matching holder. onBindViewHolder sets the row's click listener and enabled state, then hands
 * the item to the holder's bind. Row clicks go to one optional listener, along with the holder and
 * its current position. The list is kept by reference, so callers change it and then call refresh.
 */
package com.dradenor.sports.activity.debug.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;

import java.util.List;

public final class DebugRecyclerAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);

    private final Context context;

    private final List<DebugItem> items;
    private OnItemClickListener itemClickListener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DebugBaseViewHolder debugBaseViewHolder, int i);
    }

    public DebugRecyclerAdapter(Context context, List<DebugItem> list) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(list, "mData");
        this.context = context;
        this.items = list;
    }

    public final void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createDebugViewHolder, which builds only
        // DebugBaseViewHolder subclasses.
        bindDebugViewHolder((DebugBaseViewHolder) viewHolder, i);
    }

    public DebugBaseViewHolder createDebugViewHolder(ViewGroup f, int i) {
        Intrinsics.checkNotNullParameter(f, "f");
        DebugBaseViewHolder holder;
        // View type 1 gets the normal row layout and any other value gets the title layout, which
        // matches the mapping in getItemViewType.
        if (i == 1) {
            View view = View.inflate(this.context, R.layout.layout_debug_item_normal, null);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(mContext, R.layo\u2026_debug_item_normal, null)");
            holder = new DebugNormalViewHolder(this.context, view);
        } else {
            View view = View.inflate(this.context, R.layout.layout_debug_item_title, null);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(mContext, R.layo\u2026t_debug_item_title, null)");
            holder = new DebugTitleViewHolder(this.context, view);
        }
        return holder;
    }

    public void bindDebugViewHolder(final DebugBaseViewHolder debugBaseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(debugBaseViewHolder, "holder");
        // A new listener is attached on every bind. It captures the holder rather than i, so a
        // recycled row still reports the item it currently shows.
        debugBaseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public final void onClick(View view) {
                onItemViewClick(DebugRecyclerAdapter.this, debugBaseViewHolder, view);
            }
        });
        debugBaseViewHolder.itemView.setEnabled(this.items.get(i).isEnabled());
        debugBaseViewHolder.bind(this.items.get(i), i);
    }

    private static final void onItemViewClick(DebugRecyclerAdapter debugRecyclerAdapter, DebugBaseViewHolder debugBaseViewHolder, View view) {
        Intrinsics.checkNotNullParameter(debugRecyclerAdapter, "this$0");
        Intrinsics.checkNotNullParameter(debugBaseViewHolder, "$holder");
        OnItemClickListener onItemClickListener = debugRecyclerAdapter.itemClickListener;
        if (onItemClickListener != null) {
            // getAdapterPosition is read when the click happens, so the reported position stays
            // correct after items move without a rebind.
            onItemClickListener.onItemClick(debugBaseViewHolder, debugBaseViewHolder.getAdapterPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDebugViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int i) {
        // Item type 0 maps to view type 0 (title row); any other type, such as 2 or -1, maps to 1
        // (normal row).
        return this.items.get(i).getType() != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // This equals the list size, and an empty list gives 0.
        return this.items.size() > 0 ? this.items.size() : 0;
    }
}

/*
 * Lists grade names as a single-choice RecyclerView list. selectedPosition holds the chosen row,
 * and -1 means none is chosen. Each bind marks only the row at that position as selected. A tap
 * stores the row's position, rebinds every row, then runs the optional onSelected callback, which
 * takes no arguments, so the choice is read through getSelectedPosition.
 */
package com.dradenor.sports.activity.register;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.common.net.model.v1.SportsRegisterInfo;

import java.util.List;

public final class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {
    private final Context context;
    private final List<SportsRegisterInfo.GradeItem.ListItem> data;
    private final Function0<Unit> onSelected;
    /**
     * Not bounds-checked; a value outside the list leaves every row unselected.
     */
    private int selectedPosition;

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    // Defaults the selected position to -1 when bit 4 of the mask is set.
    public GradeAdapter(Context context, List list, int selectedPosition, Function0 onSelected, int mask, DefaultConstructorMarker marker) {
        // Only the value 4 in the mask matters: a mask of 4 or 5 gives -1, while a mask of 3 keeps
        // the passed position, since 3 & 4 is 0.
        this(context, list, (mask & 4) != 0 ? -1 : selectedPosition, onSelected);
    }

    public GradeAdapter(Context context, List<? extends SportsRegisterInfo.GradeItem.ListItem> mData, int selectedPosition, Function0<Unit> onSelected) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mData, "mData");
        this.context = context;
        // The list is held by reference, so the item count and binding follow its current
        // contents.
        this.data = (List<SportsRegisterInfo.GradeItem.ListItem>) mData;
        this.selectedPosition = selectedPosition;
        this.onSelected = onSelected;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it, leaving RecyclerView to attach it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_register_grade_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.…rade_item, parent, false)");
        return new GradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, final int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SportsRegisterInfo.GradeItem.ListItem listItem = this.data.get(i);
        holder.getTextView().setText(listItem.name);
        // Only the row whose position equals selectedPosition gets the selected flag; every other
        // row has it cleared, so recycled rows drop a stale selection.
        holder.getTextView().setSelected(this.selectedPosition == i);
        // The listener captures the position given at this bind, and since every selection rebinds
        // all rows, it is refreshed each time.
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GradeAdapter.onItemClick(GradeAdapter.this, i, view);
            }
        });
    }

    private static final void onItemClick(GradeAdapter gradeAdapter, int i, View view) {
        Intrinsics.checkNotNullParameter(gradeAdapter, "this$0");
        gradeAdapter.setSelectedPosition(i);
        // A full refresh is used so that the previously selected row is also rebound and loses its
        // selected flag, not only the tapped row.
        gradeAdapter.notifyDataSetChanged();
        Function0<Unit> callback = gradeAdapter.onSelected;
        // Without a callback the selection is still stored and redrawn.
        if (callback == null) {
            return;
        }
        callback.invoke();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public static final class GradeViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public GradeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The text view is looked up once per holder, so a layout without this id fails here
            // rather than at bind time.
            View findViewById = itemView.findViewById(R.id.rs_item_grade_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.rs_item_grade_tv)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}

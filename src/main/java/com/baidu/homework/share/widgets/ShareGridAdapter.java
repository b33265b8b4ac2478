/*
 * A BaseAdapter over its own copy of a list of ShareItemInfo. Each cell is inflated from the share
 * item layout and shows the item's icon and title. updateItems replaces the copy and notifies the
 * grid, and getView reuses recycled cells through a ViewHolder stored as the view's tag.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareItemInfo;
import com.syronix.design.widget.StateLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter<T extends ShareItemInfo> extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list, so clearing it in updateItems does not touch the list the caller
     * passed in.
     */
    private List<T> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ShareGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The argument must not be null. Its elements are copied, so later changes to the caller's
     * list are not seen until this is called again.
     */
    public void updateItems(List<T> mCommonList) {
        items.clear();
        items.addAll(mCommonList);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShareItem(position);
    }

    public ShareItemInfo getShareItem(int position) {
        // The position must be in [0, getCount()), or get throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ShareItemInfo sharemodel = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_dialog_new_share_item_view, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.share_imageView);
            holder.textView = (TextView) convertView.findViewById(R.id.share_text);
            holder.container = (StateLinearLayout) convertView.findViewById(R.id.common_share_ll_container);
            // The holder is stored on the view so a recycled cell skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled cell showing the icon and title of whatever item it last
        // held.
        if(sharemodel != null){
            holder.imageView.setImageResource(sharemodel.getIconRes());
            holder.textView.setText(sharemodel.getTitle());
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView textView;
        StateLinearLayout container;
    }

}

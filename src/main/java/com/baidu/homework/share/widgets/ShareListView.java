/*
 * A LinearLayout that inflates two FixedGridViews. The common grid shows ShareItem entries and the
 * custom grid shows T entries, and each grid has its own backing list, ShareGridAdapter and
 * ShareItemBinder. The add methods copy items into the backing list and push it to the adapter.
 * Each click listener looks up the clicked position in its backing list and passes the view,
 * position and item to the matching binder. The DesignDialog is only stored for getDialogUtil.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareItemBinder;
import com.baidu.homework.share.ShareItem;
import com.baidu.homework.share.ShareItemInfo;
import com.syronix.design.dialog.DesignDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * used internal
 */
public class ShareListView<T extends ShareItemInfo> extends LinearLayout {
    /**
     * The common grid and the custom grid each have their own list, adapter and click callback.
     */
    private ShareItemBinder shareCallBack; // normal callback
    /**
     * Receives clicks on the common grid and is skipped while null; the custom grid's binder works
     * the same way.
     */
    private ShareItemBinder shareCommonCallBack; // common callback
    private DesignDialog dialogUtil;// dialog
    
    /**
     * Click lookups read these lists, not the adapters' copies. The two stay in step only through
     * addCommonItems and addCustomItems.
     */
    private List<T> mCustomList = new ArrayList<T>(); // normal data list
    private List<ShareItem> mCommonList = new ArrayList<ShareItem>(); // common data list

    private ShareGridAdapter mCustomAdapter; // normal adapter
    private ShareGridAdapter mCommonAdapter; // common adapter

    FixedGridView commonGridView; // common share view
    FixedGridView customGridView; // normal share view

    public ShareListView(Context context) {
        this(context, null);
    }

    public ShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniview();
    }

    /**
     * set callback listener for common view
     * 
     * @param shareCommonCallBack
     */
    public void setCommonCallBack(ShareItemBinder shareCommonCallBack) {
        this.shareCommonCallBack = shareCommonCallBack;
    }

    /**
     * set callback listener for normal view
     * 
     * @param shareCallBack
     */
    public void setCallBack(ShareItemBinder shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * add CommonItems to common view
     * 
     * @param commonItems
     */
    public void addCommonItems(List<ShareItem> commonItems) {
        // A null list keeps the previous items but still pushes them to the adapter again.
        if (commonItems != null) {
            mCommonList.clear();
            for (ShareItem item : commonItems) {
                mCommonList.add(item);
            }
        }
        if (mCommonAdapter != null) {
            mCommonAdapter.updateItems(mCommonList);
        }
    }

    /**
     * add CustomItems(normal) to normal view, hides it when there are none
     * 
     * @param customItems
     */
    public void addCustomItems(List<T> customItems) {
        // Hides the custom grid and keeps its previous items. This method never makes the grid
        // visible again, even when a later call brings items.
        if (customItems == null || customItems.isEmpty()) {
            customGridView.setVisibility(View.GONE);
            return;
        }
        if (customItems != null) {
            mCustomList.clear();
        }
        for (T item : customItems) {
            mCustomList.add(item);
        }
        if (mCustomAdapter != null) {
            mCustomAdapter.updateItems(mCustomList);
        }

    }

    /**
     * Runs from the constructor, so the grids and adapters exist before any add method or getter
     * uses them.
     */
    private void iniview() {
        inflate(getContext(), R.layout.common_dialog_new_share_recycleview, this);
        commonGridView = (FixedGridView) findViewById(R.id.share_list01);
        customGridView = (FixedGridView) findViewById(R.id.share_list02);
        // A transparent selector, so pressed cells show no highlight from the grid itself.
        commonGridView.setSelector(new ColorDrawable(0));
        customGridView.setSelector(new ColorDrawable(0));
        mCommonAdapter = new ShareGridAdapter<ShareItem>(getContext());
        commonGridView.setAdapter(mCommonAdapter);
        mCustomAdapter = new ShareGridAdapter<T>(getContext());
        customGridView.setAdapter(mCustomAdapter);
        commonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking against the backing list ignores a click whose position is past the end
                // of that list.
                if (shareCommonCallBack != null && position < mCommonList.size()) {
                    shareCommonCallBack.bind(view, position, mCommonList.get(position));
                }

            }
        });
        customGridView.setAdapter(mCustomAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareCallBack != null && position < mCustomList.size()) {
                    shareCallBack.bind(view, position, mCustomList.get(position));
                }

            }
        });
    }

    public void setDialog(DesignDialog dialog) {
        this.dialogUtil = dialog;
    }

    public DesignDialog getDialogUtil() {
        return dialogUtil;
    }

    /**
     * Returns the live backing list. Changing it alters what clicks hand to the binder without
     * updating the grid.
     */
    public List<ShareItem> getCommonList() {
        return mCommonList;
    }

    public FixedGridView getShareCommonGridView() {
        return commonGridView;
    }
    
    public FixedGridView getShareCustomGridView() {
        return customGridView;
    }

}

package com.dradenor.sports.activity.my.viewholder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.ResultKt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.RecyclingImageView;
import com.syronix.design.badge.BadgeTextView;
import com.dradenor.bfsports.R;
import com.dradenor.parent.util.ViewFinder;
import com.dradenor.parent.ext.ViewUtils;
import com.dradenor.sports.activity.my.adapter.TabMyModuleListAdapter;
import com.dradenor.sports.common.net.model.v1.SportsUserUcenter;
import com.dradenor.sports.message.MessageCountManager;
import com.dradenor.sports.stat.StatUtilsKt;

public final class TabMyModuleItemHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion(null);
    private final Activity activity;
    private final TabMyModuleListAdapter.ItemClickListener listener;
    private final Lazy icon$delegate;
    private final Lazy title$delegate;
    private final Lazy subTitle$delegate;
    private final Lazy dot$delegate;
    private boolean messageObserved;

    public TabMyModuleItemHolder(Activity activity, ViewGroup viewGroup, TabMyModuleListAdapter.ItemClickListener itemClickListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.fragment_my_module_entrance_item, viewGroup, false));
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(itemClickListener, "listener");
        this.activity = activity;
        this.listener = itemClickListener;
        this.icon$delegate = ViewFinder.lazyView(this, R.id.item_icon);
        this.title$delegate = ViewFinder.lazyView(this, R.id.item_title);
        this.subTitle$delegate = ViewFinder.lazyView(this, R.id.item_sub_title);
        this.dot$delegate = ViewFinder.lazyView(this, R.id.item_dot);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final RecyclingImageView getIcon() {
        return (RecyclingImageView) this.icon$delegate.getValue();
    }

    private final TextView getTitle() {
        return (TextView) this.title$delegate.getValue();
    }

    private final TextView getSubTitle() {
        return (TextView) this.subTitle$delegate.getValue();
    }

    private final BadgeTextView getDot() {
        return (BadgeTextView) this.dot$delegate.getValue();
    }

    public final void bind(int i, final SportsUserUcenter.ListItem listItem) {
        if (listItem != null) {
            RecyclingImageView icon = getIcon();
            String str = listItem.pic;
            if (str == null) {
                str = "";
            }
            icon.bind(str);
            TextView title = getTitle();
            String str2 = listItem.title;
            if (str2 == null) {
                str2 = "";
            }
            title.setText(str2);
            this.itemView.setOnClickListener(view -> onItemClicked(this, listItem, view));
            if (listItem.id != 7) {
                TextView subTitle = getSubTitle();
                String str3 = listItem.subTitle;
                if (str3 == null) {
                    str3 = "";
                }
                subTitle.setText(str3);
            } else if ((this.activity instanceof LifecycleOwner) && !this.messageObserved) {
                // Entry 7 shows the unread system message count instead of a fixed subtitle.
                this.messageObserved = true;
                MessageCountManager.INSTANCE.observe(MessageCountManager.MessageType.USER_SYSTEM_MESSAGE, (LifecycleOwner) this.activity, true,
                        num -> onUnreadCountChanged(this, num));
            }
        }
    }

    private static final void onItemClicked(TabMyModuleItemHolder tabMyModuleItemHolder, SportsUserUcenter.ListItem listItem, View view) {
        Intrinsics.checkNotNullParameter(tabMyModuleItemHolder, "");
        tabMyModuleItemHolder.listener.onItemClick(listItem);
    }

    private static final void onUnreadCountChanged(TabMyModuleItemHolder tabMyModuleItemHolder, Integer num) {
        Object obj;
        Intrinsics.checkNotNullParameter(tabMyModuleItemHolder, "");
        if (num.intValue() > 0) {
            String valueOf = num.intValue() <= 99 ? String.valueOf(num) : "99+";
            ViewUtils.show((View) tabMyModuleItemHolder.getDot());
            BadgeTextView dot = tabMyModuleItemHolder.getDot();
            try {
                kotlin.Result.Companion resultCompanion = kotlin.Result.Companion;
                obj = Integer.valueOf(ContextCompat.getColor(AppContextHolder.getContext(), R.color.main));
            } catch (Throwable th) {
                kotlin.Result.Companion resultCompanion2 = kotlin.Result.Companion;
                obj = ResultKt.createFailure(th);
            }
            // Falls back to black when the colour cannot be resolved.
            if (obj instanceof kotlin.Result.Failure) {
                obj = -16777216;
            }
            dot.setBadgeBackground(((Number) obj).intValue());
            tabMyModuleItemHolder.getSubTitle().setText(tabMyModuleItemHolder.activity.getString(R.string.my_tab_unread_msg, new Object[]{valueOf}));
            StatUtilsKt.sendStatArgs("");
            return;
        }
        ViewUtils.hide((View) tabMyModuleItemHolder.getDot());
        tabMyModuleItemHolder.getSubTitle().setText("");
    }
}

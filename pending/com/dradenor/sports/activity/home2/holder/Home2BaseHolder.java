package com.dradenor.sports.activity.home2.holder;

import a.f.b.n;
import a.l.m;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.sports.activity.home2.items.HomeItemProvider;

public class Home2BaseHolder<D> extends HomeBaseHolder<D> {
    private final Activity activity2;

    @Override
    protected Activity getViewType() {
        return this.activity2;
    }

    public Home2BaseHolder(Activity activity, ViewGroup viewGroup, int resId) {
        super(activity, viewGroup, resId);
        n.d(activity, "context");
        n.d(viewGroup, "parent");
        this.activity2 = activity;
    }

    @Override
    public boolean isLocalResId(String resId) {
        return (resId != null && m.b(resId, "PLACEHOLDER_RES_ID_", false, 2, null))
                || (resId != null && m.b(resId, "DEFAULT_RES_ID_", false, 2, null));
    }

    @Override
    public int parseLocalResId(String resId) {
        if (resId != null && m.b(resId, "PLACEHOLDER_RES_ID_", false, 2, null)) {
            Integer num = m.b(m.a(resId, "PLACEHOLDER_RES_ID_", "", false, 4, null));
            if (num != null) {
                return num;
            }
            return 0;
        } else if (resId == null || !m.b(resId, "DEFAULT_RES_ID_", false, 2, null)) {
            return 0;
        } else {
            Integer num2 = m.b(m.a(resId, "DEFAULT_RES_ID_", "", false, 4, null));
            if (num2 != null) {
                return num2;
            }
            return 0;
        }
    }

    public final HomeItemProvider.LocalDataType resolveResourceKind(String data) {
        boolean z = true;
        if (data != null && m.b(data, "PLACEHOLDER_RES_ID_", false, 2, null)) {
            return HomeItemProvider.LocalDataType.PLACEHOLDER;
        }
        if (data == null || !m.b(data, "DEFAULT_RES_ID_", false, 2, null)) {
            z = false;
        }
        return z ? HomeItemProvider.LocalDataType.DEFAULT : HomeItemProvider.LocalDataType.NONE;
    }
}

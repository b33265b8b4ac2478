/*
 * Extends the base holder so that two more string prefixes count as local resource ids, alongside
 * the base prefix. It can also say which of those two prefixes a string carries. All prefix checks
 * are case-sensitive.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.sports.activity.home2.items.HomeItemProvider;

public class Home2BaseHolder<D> extends HomeBaseHolder<D> {
    /**
     * This class keeps its own reference to the activity, and getActivity returns it in place of
     * the base class field.
     */
    private final Activity activity2;

    @Override
    public Activity getActivity() {
        return this.activity2;
    }

    public Home2BaseHolder(Activity activity, ViewGroup viewGroup, int resId) {
        super(activity, viewGroup, resId);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        this.activity2 = activity;
    }

    @Override
    public boolean isLocalResId(String resId) {
        // Only the two prefixes checked here count. The base class's own prefix is not part of
        // this test.
        return (resId != null && StringsKt.startsWith(resId, "PLACEHOLDER_RES_ID_", false))
                || (resId != null && StringsKt.startsWith(resId, "DEFAULT_RES_ID_", false));
    }

    /**
     * The prefix text is removed and the rest is read as an int. For example,
     * "PLACEHOLDER_RES_ID_12" gives 12. A null value, a value without either prefix, or a tail
     * that is not a number gives 0. The replace call removes every match of the prefix, not only
     * the leading one.
     */
    @Override
    public int parseLocalResId(String resId) {
        if (resId != null && StringsKt.startsWith(resId, "PLACEHOLDER_RES_ID_", false)) {
            Integer num = StringsKt.toIntOrNull(StringsKt.replace(resId, "PLACEHOLDER_RES_ID_", "", false));
            if (num != null) {
                return num;
            }
            return 0;
        } else if (resId == null || !StringsKt.startsWith(resId, "DEFAULT_RES_ID_", false)) {
            return 0;
        } else {
            Integer num2 = StringsKt.toIntOrNull(StringsKt.replace(resId, "DEFAULT_RES_ID_", "", false));
            if (num2 != null) {
                return num2;
            }
            return 0;
        }
    }

    /**
     * The placeholder prefix is checked first and wins, then the default prefix. Null or any other
     * string maps to NONE.
     */
    public final HomeItemProvider.LocalDataType resolveResourceKind(String data) {
        boolean z = true;
        if (data != null && StringsKt.startsWith(data, "PLACEHOLDER_RES_ID_", false)) {
            return HomeItemProvider.LocalDataType.PLACEHOLDER;
        }
        if (data == null || !StringsKt.startsWith(data, "DEFAULT_RES_ID_", false)) {
            z = false;
        }
        return z ? HomeItemProvider.LocalDataType.DEFAULT : HomeItemProvider.LocalDataType.NONE;
    }
}

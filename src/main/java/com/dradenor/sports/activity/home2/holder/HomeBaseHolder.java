/*
 * Base view holder for home list rows. It inflates the row layout from a resource id and keeps the
 * hosting activity. It turns repeated page-selected and page-visible calls into change-only hooks
 * for subclasses. It also parses "LOCAL_RES_ID_" strings into ints and opens scheme URLs only when
 * some activity can handle them. Subclasses override bindData, call super to log the bind, and
 * then fill their views.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.jump.utils.SportLogger;
import com.dradenor.sports.utils.UriRouter;

public class HomeBaseHolder<D> extends RecyclerView.ViewHolder {
    private final Activity activity;
    private final SportLogger logger;
    private boolean pageSelected;
    private boolean pageVisible;

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The parameter named length is the layout resource that is inflated, unattached, into
     * parent's context.
     */
    public HomeBaseHolder(Activity activity, ViewGroup parent, int length) {
        super(LayoutInflater.from(activity).inflate(length, parent, false));
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.activity = activity;
        this.logger = new SportLogger("HomeBaseHolder");
    }

    /**
     * The base version only logs the concrete holder class name at debug level.
     */
    public void bindData(D listData, int position) {
        this.logger.logDebug("onBindView " + getClass().getSimpleName());
    }

    protected void onPageSelectedChanged(boolean isCurrentPage) {
    }

    protected void onPageVisibleChanged(boolean isVisible) {
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the view in the layout.
     * Field initializers in subclasses can call this method because itemView exists once the super
     * constructor returns.
     */
    protected final <T extends View> T findView(int id) {
        View findViewById = this.itemView.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(id)");
        return (T) findViewById;
    }

    /**
     * The hook runs only on a real change. Both flags start false, so a first call with false does
     * nothing. The hook runs before the field is updated.
     */
    public void setPageSelected(boolean isCurrentPage) {
        if (this.pageSelected != isCurrentPage) {
            onPageSelectedChanged(isCurrentPage);
            this.pageSelected = isCurrentPage;
        }
    }

    public void setPageVisible(boolean isVisible) {
        if (this.pageVisible != isVisible) {
            onPageVisibleChanged(isVisible);
            this.pageVisible = isVisible;
        }
    }

    public boolean isLocalResId(String resId) {
        if (resId != null) {
            return StringsKt.startsWith(resId, "LOCAL_RES_ID_", false);
        }
        return false;
    }

    /**
     * For example, "LOCAL_RES_ID_7" gives 7. A null value, a value without the prefix, or a tail
     * that is not a number gives 0.
     */
    public int parseLocalResId(String resId) {
        if (resId == null || !StringsKt.startsWith(resId, "LOCAL_RES_ID_", false)) {
            return 0;
        }
        Integer num = StringsKt.toIntOrNull(StringsKt.replace(resId, "LOCAL_RES_ID_", "", false));
        if (num != null) {
            return num;
        }
        return 0;
    }

    // Opens the given scheme URL only if some activity can handle it.
    public final void openUrl(String schemeUrl) {
        // The flag z stays true when the router returns no intent or when no activity resolves it.
        // In those cases nothing starts, which avoids an ActivityNotFoundException.
        if (!(schemeUrl == null || schemeUrl.length() == 0)) {
            Intent buildIntentForUri = UriRouter.buildIntentForUri(getActivity(), schemeUrl);
            PackageManager packageManager = getActivity().getPackageManager();
            boolean z = true;
            if ((buildIntentForUri == null ? null : buildIntentForUri.resolveActivity(packageManager)) != null) {
                z = false;
            }
            if (!z) {
                getActivity().startActivity(buildIntentForUri);
            }
        }
    }
}

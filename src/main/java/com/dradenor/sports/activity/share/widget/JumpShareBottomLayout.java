/*
 * Builds a bottom sheet view with a five-column grid of share targets and a cancel button, and
 * performs the share once the host reports which target was picked. The constructor inflates the
 * layout, fills the adapter from buildShareInfo and attaches it to the grid. Item taps reach the
 * block given to setOnItemClick as adapter positions, and cancel taps reach the block given to
 * setCancelClick. shareToPlatform then routes a file either to a ShareFacade call or to saving on
 * the device, and it needs the view's context to be an Activity.
 */
package com.dradenor.sports.activity.share.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.share.ShareUtils;
import com.dradenor.bfsports.R;
import com.dradenor.jump.utils.VideoFileHelper;
import com.dradenor.parent.ext.ViewFinder;
import com.dradenor.sports.utils.share.ShareFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JumpShareBottomLayout extends ConstraintLayout {
    public static final Companion Companion = new Companion(null);
    public static final int TYPE_SHARE_QQ = 1;
    public static final int TYPE_SHARE_QQ_ZONE = 3;
    public static final int TYPE_SHARE_TO_LOCAL = 4;
    public static final int TYPE_SHARE_WX = 0;
    public static final int TYPE_SHARE_WX_FRIENDS = 2;
    /**
     * Invoked by the cancel button, and it stays null until setCancelClick is called.
     */
    private Function0<Unit> blockFunc;
    private final ShareAdapter mAdapter;
    /**
     * These are resolved on first access, so they must not be read before the inflate call in the
     * constructor puts the children in place.
     */
    private final Lazy mBtnCancelLazy = ViewFinder.find(this, R.id.btn_share_cancel);
    private final Lazy mRvShareLazy = ViewFinder.find(this, R.id.rv_share_way);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
        private Function1<? super Integer, Unit> itemClickListener;
        /**
         * Owned by the adapter: setModels copies the caller's items in, so later changes to the
         * caller's list are not seen.
         */
        private final List<ShareItemModel> models = new ArrayList();

        public final void setModels(List<ShareItemModel> models) {
            this.models.clear();
            this.models.addAll(models);
        }

        public final void setItemClickListener(Function1<? super Integer, Unit> block) {
            this.itemClickListener = block;
        }

        public ShareHolder createShareHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share, viewGroup, false);
            final ShareHolder shareHolder = new ShareHolder(inflate);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports its current row.
            shareHolder.itemView.setOnClickListener(view -> handleItemClick(shareHolder, view));
            return shareHolder;
        }

        private void handleItemClick(ShareHolder shareHolder, View view) {
            // This can be -1 (RecyclerView.NO_POSITION) if the holder is no longer bound, and the
            // listener receives that value unchanged.
            int adapterPosition = shareHolder.getAdapterPosition();
            Function1<? super Integer, Unit> listener = this.itemClickListener;
            if (listener != null) {
                listener.invoke(adapterPosition);
            }
        }

        public void bindShareItem(ShareHolder shareHolder, int i) {
            // For a position past the end of models, the holder's views are left as they were
            // instead of throwing.
            if (this.models.size() > i) {
                ShareItemModel shareItemModel = this.models.get(i);
                shareHolder.getShareIcon().setImageResource(shareItemModel.getResId());
                shareHolder.getShareTitle().setText(shareItemModel.getShareName());
            }
        }

        @Override
        public int getItemCount() {
            return this.models.size();
        }

        @Override
        public void onBindViewHolder(ShareHolder shareHolder, int i) {
            bindShareItem(shareHolder, i);
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createShareHolder(viewGroup, i);
        }

        public final class ShareHolder extends RecyclerView.ViewHolder {
            private View shareContainer;
            private ImageView shareIcon;
            private TextView shareTitle;

            public ShareHolder(View view) {
                super(view);
                View findViewById = view.findViewById(R.id.ll_share);
                this.shareContainer = findViewById;
                findViewById = view.findViewById(R.id.iv_share);
                // These casts require item_share to declare iv_share as an ImageView and tv_title
                // as a TextView. Otherwise construction throws ClassCastException.
                this.shareIcon = (ImageView) findViewById;
                findViewById = view.findViewById(R.id.tv_title);
                this.shareTitle = (TextView) findViewById;
            }

            public final ImageView getShareIcon() {
                return this.shareIcon;
            }

            public final TextView getShareTitle() {
                return this.shareTitle;
            }
        }
    }

    public JumpShareBottomLayout(Context context) {
        // 6 sets bits 2 and 4, so attributeSet becomes null and the style becomes 0.
        this(context, null, 0, 6, null);
    }

    public JumpShareBottomLayout(Context context, AttributeSet attributeSet) {
        // 4 sets only bit 4, so the given attributeSet is kept and the style defaults to 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument constructor: each set bit in i2 replaces the matching argument with its default.
    public JumpShareBottomLayout(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public JumpShareBottomLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflation must come before any lazy view lookup below, because the grid is found among
        // the inflated children.
        inflate(context, R.layout.jump_share_bottom_view, this);
        // Falls back to opaque black when the transparent color can't be resolved.
        int backgroundColor;
        try {
            backgroundColor = ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.transparent);
        } catch (Throwable th) {
            backgroundColor = -16777216;
        }
        setBackgroundColor(backgroundColor);
        // Five columns fit the five items from buildShareInfo on a single row.
        getMRvShare().setLayoutManager(new GridLayoutManager(context, 5));
        ShareAdapter shareAdapter = new ShareAdapter();
        shareAdapter.setModels(buildShareInfo());
        // Models are set before the adapter is attached, so the first layout pass already sees all
        // five items.
        this.mAdapter = shareAdapter;
        getMRvShare().setAdapter(shareAdapter);
    }

    private final RecyclerView getMRvShare() {
        return (RecyclerView) this.mRvShareLazy.getValue();
    }

    private final Button getMBtnCancel() {
        return (Button) this.mBtnCancelLazy.getValue();
    }

    private static final void handleCancelClick(JumpShareBottomLayout jumpShareBottomLayout, View view) {
        // The block is read at click time, so a later setCancelClick changes what an already
        // attached listener does.
        Function0<Unit> cancelBlock = jumpShareBottomLayout.blockFunc;
        if (cancelBlock != null) {
            cancelBlock.invoke();
        }
    }

    public final void setCancelClick(Function0<Unit> blockFun) {
        this.blockFunc = blockFun;
        // Until this is first called, the cancel button has no click listener of its own.
        getMBtnCancel().setOnClickListener(view -> handleCancelClick(this, view));
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> block) {
        // The block receives an adapter position, not a TYPE_SHARE_* value. The two agree only
        // while buildShareInfo keeps its order.
        this.mAdapter.setItemClickListener(block);
    }

    /**
     * type is one of the TYPE_SHARE_* values. Without an Activity context, or with an unknown type,
     * nothing is shared and shareListener is never called. The four platform cases pass an empty
     * text along with the file.
     */
    public final void shareToPlatform(int type, final File file, ShareUtils.ShareListener shareListener) {
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        String str = "";
        switch (type) {
            case TYPE_SHARE_WX:
                ShareFacade.shareImageToWx(activity, file, str, shareListener);
                return;
            case TYPE_SHARE_QQ:
                ShareFacade.shareImageToQQ(activity, file, str, shareListener);
                return;
            case TYPE_SHARE_WX_FRIENDS:
                ShareFacade.shareImageToWXCircle(activity, file, str, shareListener);
                return;
            case TYPE_SHARE_QQ_ZONE:
                ShareFacade.shareImageToQzone(activity, file, str, shareListener);
                return;
            case TYPE_SHARE_TO_LOCAL:
                // A null file does nothing here. In this case shareListener is never called, even
                // when the save runs.
                if (file != null) {
                    saveToLocal(file);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private final void saveToLocal(final File file) {
        Context context = getContext();
        // This needs a ComponentActivity, which is narrower than the Activity check in
        // shareToPlatform. On a plain Activity the local save does nothing and shows no message.
        ComponentActivity activity = context instanceof ComponentActivity ? (ComponentActivity) context : null;
        if (activity != null) {
            // The save runs only from the callback of the storage permission check.
            // SaveFailToast.instance is passed as the last argument, and it shows a fixed failure
            // toast when invoked.
            VideoFileHelper.INSTANCE.checkStoragePermission(activity, () -> {
                VideoFileHelper.INSTANCE.saveToGallery(file, activity, false, SaveFailToast.instance);
                return Unit.INSTANCE;
            });
        }
    }

    private final List<ShareItemModel> buildShareInfo() {
        // Order matters: each item's type equals its index (WX 0, QQ 1, WX_FRIENDS 2, QQ_ZONE 3,
        // TO_LOCAL 4), which lets a clicked position stand in for a type.
        List arrayList = new ArrayList();
        arrayList.add(new ShareItemModel(R.drawable.icon_share_wx, "微信", TYPE_SHARE_WX));
        arrayList.add(new ShareItemModel(R.drawable.icon_share_qq, "QQ", TYPE_SHARE_QQ));
        arrayList.add(new ShareItemModel(R.drawable.icon_share_wx_friends, "朋友圈", TYPE_SHARE_WX_FRIENDS));
        arrayList.add(new ShareItemModel(R.drawable.icon_share_qq_zone, "QQ空间", TYPE_SHARE_QQ_ZONE));
        arrayList.add(new ShareItemModel(R.drawable.icon_share_to_local, "保存到本地", TYPE_SHARE_TO_LOCAL));
        return arrayList;
    }
}

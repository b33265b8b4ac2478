/*
 * Shows a medal pop-up over an activity in one of two modes chosen from the medal info. An
 * unreceived medal appears as a blind box whose button opens the medal's jump link. A received one
 * appears as a medal whose button passes its id to the caller's callback. showMedal fills the
 * texts and click handlers, then starts loading the image, and the dialog appears only in that
 * load's success callback; the cancel icon and the bottom button both dismiss it.
 */
package com.dradenor.sports.activity.my.wiget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.bfsports.R;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.parent.ext.ViewFinder;
import com.dradenor.sports.common.net.model.v1.SportsMedalInfo;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.DateFormatter;
import com.dradenor.sports.utils.UriRouter;

public final class RandomMedalDialog {

    private final Activity activity;
    /**
     * Every delegate uses LazyThreadSafetyMode.NONE, so these values are created without locking
     * and must be read from a single thread.
     */
    private final Lazy logger$delegate;
    private final Lazy dialog$delegate;
    private final Lazy contentView$delegate;
    private final Lazy imageView$delegate;
    private final Lazy titleView$delegate;
    private final Lazy subTitleView$delegate;
    private final Lazy bottomButton$delegate;
    private final Lazy cancelIcon$delegate;
    /**
     * Receives the id of the medal to put on when a received medal's bottom button is tapped.
     */
    private final Function1<Integer, Unit> useMedalAction;
    /**
     * Reset to false at the start of showMedal; otherwise changed only through setShown.
     */
    private boolean shown;

    public RandomMedalDialog(Activity activity, Function1<? super Integer, Unit> useMedalAction) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(useMedalAction, "useMedalAction");
        this.activity = activity;
        this.useMedalAction = (Function1<Integer, Unit>) useMedalAction;
        this.logger$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new SportLogger(getClass().getSimpleName()));
        this.dialog$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new Dialog(activity, R.style.my_random_medal_dialog));
        this.contentView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                () -> View.inflate(activity, R.layout.fragment_my_random_medal_dialog_layout, null));
        // Calling getContentView here forces the layout to be inflated during construction, before
        // any of the view lookups below.
        this.imageView$delegate = ViewFinder.bindView(getContentView(), R.id.id_iv_img);
        this.titleView$delegate = ViewFinder.bindView(getContentView(), R.id.id_tv_title);
        this.subTitleView$delegate = ViewFinder.bindView(getContentView(), R.id.id_tv_sub_title);
        this.bottomButton$delegate = ViewFinder.bindView(getContentView(), R.id.id_iv_bottom_btn);
        this.cancelIcon$delegate = ViewFinder.bindView(getContentView(), R.id.id_iv_cancel);
    }

    /**
     * Static accessor returning the activity this dialog was built with.
     */
    public static final Activity access$getActivity$p(RandomMedalDialog dialog) {
        return dialog.activity;
    }

    /**
     * Lets ThrottledClickListener reach the private dialog so it can dismiss it.
     */
    public static final Dialog access$getDialog(RandomMedalDialog dialog) {
        return dialog.getDialog();
    }

    private final Dialog getDialog() {
        return (Dialog) this.dialog$delegate.getValue();
    }

    private final View getContentView() {
        Object value = this.contentView$delegate.getValue();
        // Throws NullPointerException if inflation produced null, so callers get a non-null view
        // or an exception.
        Intrinsics.checkNotNullExpressionValue(value, "<get-contentView>(...)");
        return (View) value;
    }

    private final RecyclingImageView getImageView() {
        return (RecyclingImageView) this.imageView$delegate.getValue();
    }

    private final TextView getTitleView() {
        return (TextView) this.titleView$delegate.getValue();
    }

    private final TextView getSubTitleView() {
        return (TextView) this.subTitleView$delegate.getValue();
    }

    private final TextView getBottomButton() {
        return (TextView) this.bottomButton$delegate.getValue();
    }

    private final ImageView getCancelView() {
        return (ImageView) this.cancelIcon$delegate.getValue();
    }

    public final void setShown(boolean shown) {
        this.shown = shown;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final void showMedal(SportsMedalInfo medalInfo) {
        Intrinsics.checkNotNullParameter(medalInfo, "medalInfo");
        this.shown = false;
        // Nothing is prepared for an activity that is already finishing.
        if (this.activity.isFinishing()) {
            return;
        }
        // A medal not yet received is shown in blind-box mode, and every text, stat value and
        // button action below branches on this flag.
        final boolean isFunny = !medalInfo.isReceive;
        // The dialog is shown only once the medal image has loaded.
        getImageView().highQuality().bind(medalInfo.img, 0, 0, null, new RecyclingImageView.BindCallback() {
            @Override
            public void onSuccess(Drawable drawable, RecyclingImageView view) {
                // The image can finish loading after the activity has started finishing, so the
                // check is repeated before showing.
                if (activity.isFinishing()) {
                    return;
                }
                // Failures while showing the dialog are ignored.
                try {
                    getDialog().show();
                    // The stat records which mode was shown, with "1" for the blind box and "0"
                    // otherwise.
                    StatUtilsKt.sendStatArgs("FNV_019", "isFunny", isFunny ? "1" : "0");
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onError(RecyclingImageView view) {
            }
        });
        getBottomButton().setText(isFunny
                ? activity.getResources().getString(R.string.my_tab_medal_dialog_bottom_msg_get)
                : activity.getResources().getString(R.string.my_tab_medal_dialog_bottom_msg_wear));
        ImageView cancelView = getCancelView();
        Intrinsics.checkNotNullExpressionValue(cancelView, "cancelView");
        View view2 = cancelView;
        // Repeated taps within 800 ms are ignored.
        view2.setOnClickListener(new ThrottledClickListener(new Ref.LongRef(), 800L, this));
        getBottomButton().setOnClickListener(view3 -> onBottomButtonClick(isFunny, medalInfo, this, view3));
        getTitleView().setText(isFunny ? activity.getResources().getString(R.string.my_tab_medal_dialog_blind_box_title_msg) : (CharSequence) medalInfo.title);
        TextView subTitleView = getSubTitleView();
        // The medal time is multiplied by 1000 before formatting, treating it as seconds; a time
        // of 60 becomes 60,000 ms.
        subTitleView.setText(isFunny ? (CharSequence) medalInfo.explain : activity.getResources().getString(R.string.my_tab_medal_dialog_medal_get_time, DateFormatter.formatTime(medalInfo.time * 1000L, "yyyy年MM月dd日")));
        Dialog dialog = getDialog();
        // These settings are applied after the image request has started. With
        // cancel-on-touch-outside and cancelable both off, neither an outside tap nor the back key
        // closes the dialog, which leaves the cancel icon and the bottom button.
        dialog.setContentView(getContentView());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    // A blind box opens its page; otherwise the medal is put on.
    private static final void onBottomButtonClick(final boolean z, final SportsMedalInfo sportsMedalInfo, final RandomMedalDialog randomMedalDialog, View view) {
        // Each branch sends its own stat event before acting, and the dialog is dismissed
        // afterwards either way.
        if (z) {
            StatUtilsKt.sendStatArgs("FNV_021", "FunnyMedalID", String.valueOf(sportsMedalInfo.id), "jumpfrom", "FunnyPop");
            UriRouter.openUri(randomMedalDialog.activity, sportsMedalInfo.jumpUrl);
        } else {
            StatUtilsKt.sendStatArgs("FNV_020", "medalID", String.valueOf(sportsMedalInfo.id));
            randomMedalDialog.useMedal(sportsMedalInfo.id);
        }
        randomMedalDialog.getDialog().dismiss();
    }

    private final void useMedal(int i) {
        // Boxes the id and hands it to the callback given to the constructor.
        this.useMedalAction.invoke(Integer.valueOf(i));
    }

}

/*
 * Full-screen prompt that asks the user to rotate the device into the orientation its detect type
 * needs, and finishes once that orientation is reported. onCreate reads the type and origin from
 * intent extras, binds the views, sets the prompt text, and attaches an OrientationDetect to the
 * lifecycle whose callback feeds rotateIcons. rotateIcons either finishes on the target
 * orientation or rotates the title and guide views and loads a guide GIF for the current one.
 * Show, close and destroy events are reported with the type and origin, and the back key is
 * ignored.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.net.RecyclingImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.OrientationDetect;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.jump.utils.WindowUtils;

public final class JumpOrientationDetectActivity extends ZybBaseActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Defaults to 1 when the TYPE_DETECT extra is missing; SportTypeUtils.isExtendedType on it
     * picks the target orientation, prompt text and guide images.
     */
    private int detectType = 1;
    private String jumpFrom = "";
    private TextView titleText;
    private ImageView closeButton;
    private ConstraintLayout titleLayout;
    private RecyclingImageView lottieView;
    /**
     * -1 matches none of the orientations 0 to 3 handled in rotateIcons, so the first such report
     * is never skipped as a repeat.
     */
    private int lastOrientation = -1;

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowUtils.companion.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        this.detectType = getIntent().getIntExtra("TYPE_DETECT", 1);
        String jumpFromExtra = this.getIntent().getStringExtra("TYPE_JUMP_FROM");
        // A missing origin becomes empty so the reported jumpfrom value is never null.
        if (jumpFromExtra == null) {
            jumpFromExtra = "";
        }

        this.jumpFrom = jumpFromExtra;
        this.setContentView(JumpResources.LayoutRes.activity_orientation_detect);
        View view = this.findViewById(JumpResources.IdRes.iv_close);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_close)");
        this.closeButton = (ImageView)view;
        view = this.findViewById(JumpResources.IdRes.cl_title);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.cl_title)");
        this.titleLayout = (ConstraintLayout)view;
        view = this.findViewById(JumpResources.IdRes.lottie_view);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.lottie_view)");
        this.lottieView = (RecyclingImageView)view;
        view = this.findViewById(JumpResources.IdRes.tv_title1);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_title1)");
        this.titleText = (TextView)view;
        // These checks throw only if a view was never bound; each view here was assigned just
        // above.
        ConstraintLayout layout = this.titleLayout;
        if (this.titleLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mClTitle");
            layout = null;
        }

        // Both animators are taken once and shared by the close listener and the orientation
        // callback, so cancelling them there stops whichever rotation is running.
        ViewPropertyAnimator titleAnim = layout.animate();
        RecyclingImageView guideView = this.lottieView;
        if (this.lottieView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLottieView");
            guideView = null;
        }

        ViewPropertyAnimator guideAnim = guideView.animate();
        TextView title = this.titleText;
        if (this.titleText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTitle1");
            title = null;
        }

        // Extended types are prompted to switch to landscape, all others to portrait.
        title.setText(SportTypeUtils.isExtendedType(this.detectType) ? "请切换至横屏" : "请切换至竖屏");
        JumpOrientationDetectActivity activity = this;
        // Shown event, paired with the close event on the button and the destroy event in
        // onDestroy.
        EventReporter.reportEvent("EUE_040", "type", String.valueOf(this.detectType), "jumpfrom", this.jumpFrom);
        ImageView close = this.closeButton;
        ImageView closeView;
        if (this.closeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mIvClose");
            closeView = null;
        } else {
            closeView = close;
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onCloseClicked(titleAnim, guideAnim, activity, it);
            }
        });
        Lifecycle lifecycle = this.getLifecycle();
        // The detector is tied to this activity's lifecycle by addObserver below; its callback
        // receives an orientation number.
        OrientationDetect detect = new OrientationDetect(this);
        // Arity-1 function that unboxes the reported orientation and hands it with both animators
        // to rotateIcons through onOrientationChanged.
        final class OrientationCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object value) {
                this.onOrientation(((Number)value).intValue());
                return Unit.INSTANCE;
            }

            public final void onOrientation(int orientation) {
                JumpOrientationDetectActivity owner = JumpOrientationDetectActivity.this;
                ViewPropertyAnimator titleAnimator = titleAnim;
                Intrinsics.checkNotNullExpressionValue(titleAnimator, "titleAnim");
                ViewPropertyAnimator guideAnimator = guideAnim;
                Intrinsics.checkNotNullExpressionValue(guideAnimator, "guideAnim");
                onOrientationChanged(owner, orientation, titleAnimator, guideAnimator);
            }

            OrientationCallback() {
                super(1);
            }
        }

        detect.setOrientationCallback((kotlin.jvm.functions.Function1)(new OrientationCallback()));
        lifecycle.addObserver((LifecycleObserver)detect);
    }

    public static final void onOrientationChanged(JumpOrientationDetectActivity activity, int orientation, ViewPropertyAnimator titleAnim, ViewPropertyAnimator guideAnim) {
        activity.rotateIcons(orientation, titleAnim, guideAnim);
    }

    /**
     * Cancels both animations before reporting the close event and finishing.
     */
    private static final void onCloseClicked(ViewPropertyAnimator titleAnim, ViewPropertyAnimator guideAnim, JumpOrientationDetectActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        titleAnim.cancel();
        guideAnim.cancel();
        EventReporter.reportEvent("EUE_041", "type", String.valueOf(activity.detectType), "jumpfrom", activity.jumpFrom);
        activity.finish();
    }

    private final void rotateIcons(int orientation, ViewPropertyAnimator titleAnim, ViewPropertyAnimator guideAnim) {
        // Repeated reports of the same orientation are dropped, so a running animation is not
        // restarted.
        if (orientation == this.lastOrientation) {
            return;
        }

        // The target is orientation 3 for extended types and 0 otherwise; for example an extended
        // type at orientation 3 finishes at once, without animating or updating lastOrientation.
        boolean target = SportTypeUtils.isExtendedType(this.detectType) ? (orientation == 3) : (orientation == 0);
        if (target) {
            titleAnim.cancel();
            guideAnim.cancel();
            this.finish();
            return;
        }

        float rotation = 0.0F;
        switch (orientation) {
            // For an extended type, orientation 0 swaps in the first guide GIF and animates back
            // to rotation 0.
            case 0:
                if (SportTypeUtils.isExtendedType(this.detectType)) {
                    this.loadIcon(JumpResources.ImageRes.icon_rotation1);
                    break;
                } else {
                    titleAnim.cancel();
                    guideAnim.cancel();
                    this.finish();
                    break;
                }
            case 1:
                // Orientation 1 turns the title and guide by -90 degrees, with a guide image
                // chosen by type.
                rotation = -90.0F;
                if (SportTypeUtils.isExtendedType(this.detectType)) {
                    this.loadIcon(JumpResources.ImageRes.icon_rotation2);
                } else {
                    this.loadIcon(JumpResources.ImageRes.icon_rotation4);
                }
                break;
            case 2:
                // Orientation 2 turns them by 180 degrees, again with a type-specific guide image.
                rotation = 180.0F;
                if (SportTypeUtils.isExtendedType(this.detectType)) {
                    this.loadIcon(JumpResources.ImageRes.icon_rotation3);
                } else {
                    this.loadIcon(JumpResources.ImageRes.icon_rotation5);
                }
                break;
            case 3:
                if (SportTypeUtils.isExtendedType(this.detectType)) {
                    titleAnim.cancel();
                    guideAnim.cancel();
                    this.finish();
                } else {
                    // Non-extended types at orientation 3 turn by +90 degrees.
                    rotation = 90.0F;
                    this.loadIcon(JumpResources.ImageRes.icon_rotation6);
                }
                break;
        }

        // rotation sets an absolute angle, so each call animates from the current angle to this
        // one with linear timing and the default duration.
        titleAnim.rotation(rotation).setInterpolator((TimeInterpolator)(new LinearInterpolator())).start();
        guideAnim.rotation(rotation).setInterpolator((TimeInterpolator)(new LinearInterpolator())).start();
        // Recorded after starting the animations, so the next report of this orientation is
        // skipped.
        this.lastOrientation = orientation;
    }

    private final void loadIcon(int resourceId) {
        // Glide is scoped to this activity and decodes the resource as a GIF into the guide view.
        RequestBuilder<GifDrawable> request = Glide.with((FragmentActivity)this).asGif().load(Integer.valueOf(resourceId));
        RecyclingImageView imageView = this.lottieView;
        if (this.lottieView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLottieView");
            imageView = null;
        }

        request.into((ImageView)imageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero enter and exit animations, so leaving this screen has no transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported on teardown, whichever way the screen was closed.
        EventReporter.reportEvent("EUE_044", "type", String.valueOf(this.detectType), "jumpfrom", this.jumpFrom);
    }

    public static final Intent createIntent(Context context, int detectType, String from) {
        return companion.createIntent(context, detectType, from);
    }

    public static final class Companion {
        /**
         * Builds the launch intent with the two extras onCreate reads; jumpFrom must be non-null
         * or the parameter check throws.
         */
        public final Intent createIntent(Context context, int detectType, String jumpFrom) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(jumpFrom, "jumpFrom");
            Intent intent = new Intent(context, JumpOrientationDetectActivity.class);
            intent.putExtra("TYPE_DETECT", detectType);
            intent.putExtra("TYPE_JUMP_FROM", jumpFrom);
            return intent;
        }

        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * A PopupWindow whose show, update and dismiss calls catch any Throwable, print it and report its
 * message as a KEY_POP_ERROR event instead of letting it escape. Show calls go ahead only when the
 * anchor's context is an Activity that is not finishing. Content, size and flags come from a
 * PopupController, set up once by the nested Builder. The Builder also measures the content view,
 * so that getWidth and getHeight, which return that view's measured size, can drive the aligned
 * drop-down offsets.
 */
package com.dradenor.jump.views.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dradenor.jump.utils.EventReporter;

public final class SafePopupWindow extends PopupWindow {
    private final Context context;
    private final PopupController controller;
    /**
     * A shared measurer with no state of its own, used by build.
     */
    public static final ViewMeasurer measurer = new ViewMeasurer(null);

    /**
     * Private: instances come from Builder.build through the marker constructor, and each one
     * creates a controller bound to this window.
     */
    private SafePopupWindow(Context context) {
        this.context = context;
        this.controller = new PopupController(context, this);
    }

    public final PopupController getController() {
        return this.controller;
    }

    // mask的位决定哪些参数取默认值0
    public static void showAsDropDownAlignedDefault(SafePopupWindow popup, View target, int align, int offsetX, int offsetY, int mask, Object marker) {
        // For example, mask 6 zeroes align and offsetX but keeps offsetY; marker is ignored.
        popup.showAsDropDownAligned(target, (mask & 2) != 0 ? 0 : align, (mask & 4) != 0 ? 0 : offsetX, (mask & 8) != 0 ? 0 : offsetY);
    }

    public final void showAsDropDownAligned(View target, int align, int offsetX, int offsetY) {
        Intrinsics.checkNotNullParameter(target, "target");
        int xOffset = 0;
        switch (align) {
            case 0:
                // Align 0 centres the popup on the target: a 200 px popup over a 100 px target
                // gets -50.
                xOffset = -(this.getWidth() - target.getMeasuredWidth()) / 2;
                break;
            case 1:
                // Align 1 with the same sizes gives -(200 - 50) = -150, so the popup's right edge
                // sits at the target's horizontal middle.
                xOffset = -(this.getWidth() - target.getMeasuredWidth() / 2);
                break;
            case 2:
                // Align 2 gives +50, which puts the popup's left edge at the target's middle; any
                // other value keeps 0 and lines up the left edges.
                xOffset = target.getMeasuredWidth() / 2;
        }

        // A drop-down places the popup below the target, so moving it up by both heights lifts it
        // above. An 80 px popup over a 40 px target gets y = -120 plus offsetY, and its bottom
        // meets the target's top. The sizes are measured values, so they are 0 if the content was
        // never measured.
        this.showAsDropDown(target, xOffset + offsetX, -(this.getHeight() + target.getMeasuredHeight()) + offsetY);
    }

    @Override
    public void showAsDropDown(View target, int xOffset, int yOffset) {
        // Routes the plain call, including the one from showAsDropDownAligned, through the guarded
        // version with no error callback.
        this.showAsDropDownSafe(target, xOffset, yOffset, null);
    }

    public final void showAsDropDownSafe(View target, int xOffset, int yOffset, Function0<Unit> error) {

        try {
            boolean canShow = false;
            Context targetContext = target != null ? target.getContext() : null;
            // A null target, a non-Activity context or a finishing Activity skips the show
            // quietly; the error callback runs only when an exception is thrown.
            if (targetContext instanceof Activity) {
                Activity activity = (Activity)targetContext;
                if (activity != null && !activity.isFinishing()) {
                    canShow = true;
                }
            }

            if (canShow) {
                super.showAsDropDown(target, xOffset, yOffset);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (error != null) {
                error.invoke();
            }

            String message = e.getMessage();
            if (message != null) {
                EventReporter.reportEvent("KEY_POP_ERROR", "error", message);
            }
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.showAtLocationSafe(parent, gravity, x, y, null);
    }

    public final void showAtLocationSafe(View parent, int gravity, int x, int y, Function0<Unit> error) {


        try {
            boolean canShow = false;
            Context parentContext = parent != null ? parent.getContext() : null;
            if (parentContext instanceof Activity) {
                Activity activity = (Activity)parentContext;
                if (activity != null && !activity.isFinishing()) {
                    canShow = true;
                }
            }

            if (canShow) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (error != null) {
                error.invoke();
            }

            String message = e.getMessage();
            if (message != null) {
                EventReporter.reportEvent("KEY_POP_ERROR", "error", message);
            }
        }

    }

    @Override
    public int getWidth() {
        View view = this.controller.getView();
        return view != null ? view.getMeasuredWidth() : 0;
    }

    @Override
    public int getHeight() {

        View view = this.controller.getView();
        return view != null ? view.getMeasuredHeight() : 0;
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {


        try {
            super.update(x, y, width, height, force);
        } catch (Throwable e) {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null) {
                EventReporter.reportEvent("KEY_POP_ERROR", "error", message);
            }
        }

    }

    @Override
    public void update(View anchor, int x, int y, int width, int height) {


        try {
            super.update(anchor, x, y, width, height);
        } catch (Throwable e) {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null) {
                EventReporter.reportEvent("KEY_POP_ERROR", "error", message);
            }
        }

    }

    @Override
    public void dismiss() {


        try {
            boolean canDismiss = false;
            Context popupContext = this.context;
            if (popupContext instanceof Activity) {
                Activity activity = (Activity)popupContext;
                if (activity != null && !activity.isFinishing()) {
                    canDismiss = true;
                }
            }

            // Dismissal happens whenever the popup is showing, so the window is released even
            // while its Activity is finishing.
            if (this.isShowing()) {
                super.dismiss();
            }

            // Restores the Activity window alpha that setAlpha may have lowered, on this path and
            // on the error path alike.
            this.controller.setWindowAlpha(1.0F);
        } catch (Throwable e) {
            e.printStackTrace();
            this.controller.setWindowAlpha(1.0F);
            String message = e.getMessage();
            if (message != null) {
                EventReporter.reportEvent("KEY_POP_ERROR", "error", message);
            }
        }

    }

    public SafePopupWindow(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * Popup创建后回调
     */
    public interface PopupShowListener {
        /**
         * Receives the content view, the layout resource (0 when a ready view was given) and the
         * popup, before the view is measured.
         */
        void onPopupShow(View view, int layoutRes, PopupWindow popupWindow);
    }

    public static final class Builder {
        private final PopupController.Builder controllerBuilder;
        private PopupShowListener showListener;
        private boolean outsideTouchable;

        public Builder(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            controllerBuilder = new PopupController.Builder(context);
        }

        /**
         * Clears any ready view so that the layout is used; setContentView clears the layout, so
         * the last of the two calls wins.
         */
        public final Builder setLayoutRes(int layoutRes) {
            this.controllerBuilder.setContentView(null);
            this.controllerBuilder.setLayoutRes(layoutRes);
            return this;
        }

        public final Builder setContentView(View contentView) {
            Intrinsics.checkNotNullParameter(contentView, "view");
            this.controllerBuilder.setContentView(contentView);
            this.controllerBuilder.setLayoutRes(0);
            return this;
        }

        public final Builder setShowListener(PopupShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public final Builder setSize(int width, int height) {
            this.controllerBuilder.setWidth(width);
            this.controllerBuilder.setHeight(height);
            return this;
        }

        /**
         * Calling this turns alpha on, which dims the host Activity as soon as build applies the
         * controller, not when the popup is shown.
         */
        public final Builder setAlpha(float alpha) {
            this.controllerBuilder.setAlphaEnabled(true);
            this.controllerBuilder.setAlpha(alpha);

            return this;
        }

        /**
         * Stored here and applied after the controller, so it overrides the outside-touch value
         * that focusable set; it defaults to false.
         */
        public final Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public final Builder setFocusable(boolean focusable) {
            controllerBuilder.setFocusable(focusable);
            return this;
        }

        public final Builder setAnimationStyle(int animationStyle) {
            controllerBuilder.setAnimationEnabled(true);
            controllerBuilder.setAnimationStyle(animationStyle);
            return this;
        }

        public final SafePopupWindow build() {
            // Order matters. The controller is applied first, so content exists; outside touch is
            // set next; the show listener then sees the content; measuring comes last, so that
            // getWidth and getHeight return real sizes. Missing content makes apply throw.
            SafePopupWindow popup = new SafePopupWindow(controllerBuilder.getContext(), (DefaultConstructorMarker)null);
            controllerBuilder.apply(popup.getController());
            popup.setOutsideTouchable(outsideTouchable);
            View contentView = popup.getController().getView();
            if (showListener != null && contentView != null) {
                PopupShowListener showListener = this.showListener;
                if (showListener != null) {
                    showListener.onPopupShow(contentView, this.controllerBuilder.getLayoutRes(), (PopupWindow)popup);
                }
            }

            measurer.measureView(contentView);
            return popup;
        }
    }

    /**
     * 测量View的大小
     */
    public static final class ViewMeasurer {
        private ViewMeasurer() {
        }

        public final void measureView(View view) {
            // The view measures at its own desired size without a limit.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (view != null) {
                view.measure(widthSpec, heightSpec);
            }

        }

        public ViewMeasurer(DefaultConstructorMarker marker) {
            this();
        }
    }
}

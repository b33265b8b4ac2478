/*
 * Configures a PopupWindow from outside. It turns either a layout resource or a ready view into
 * the popup's content, and applies size, focus and outside-touch flags, an animation style and a
 * dim level on the hosting Activity's window. The nested Builder collects these settings and
 * pushes them into a controller in one apply call, which SafePopupWindow uses when it builds
 * itself. The content view set last is kept, so the popup can read it back through getView for
 * measuring.
 */
package com.dradenor.jump.views.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup助手类
 * 管理PopupWindow的参数，宽、高、动画效果、焦点
 */
public final class PopupController {
    /**
     * Used for inflating and also cast to Activity in setWindowAlpha, so that call needs an
     * Activity context.
     */
    private final Context context;
    private final PopupWindow popupWindow;

    private int layoutRes;
    private View inflatedView;
    private View contentView;

    // 构建页面所在的窗口
    private Window window;

    public PopupController(Context context, PopupWindow popupWindow) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(popupWindow, "popupWindow");
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * Null until setLayoutRes or setContentView has given the controller content.
     */
    public final View getView() {
        return this.inflatedView;
    }

    /**
     * These static entry points reach the private setters and are called from the Builder's apply.
     */
    public static final void applyAnimationStyle(PopupController instance, int animationStyle) {
        instance.setAnimationStyle(animationStyle);
    }

    public static final void applySize(PopupController instance, int width, int height) {
        instance.setSize(width, height);
    }

    public static final void applyFocusableOutside(PopupController instance, boolean focusable) {
        instance.setFocusableOutside(focusable);
    }

    /**
     * Clears any ready view so that refreshView inflates this layout; setContentView does the
     * reverse, so the last of the two calls decides the content.
     */
    public final void setLayoutRes(int layoutRes) {
        this.contentView = null;
        this.layoutRes = layoutRes;
        this.refreshView();
    }

    public final void setContentView(View view) {
        this.contentView = view;
        this.layoutRes = 0;
        this.refreshView();
    }

    private final void refreshView() {
        if (layoutRes != 0) {
            // Each call inflates a brand-new view with no parent root.
            this.inflatedView = LayoutInflater.from(this.context).inflate(this.layoutRes, (ViewGroup)null);
        } else {
            // If neither a layout nor a view is set, the previous content is kept.
            View content = this.contentView;
            if (content != null) {
                this.inflatedView = content;
            }
        }

        // A view can have only one parent, so a view still attached elsewhere is removed from that
        // parent before the popup takes it.
        this.detachFromParent(this.inflatedView);
        this.popupWindow.setContentView(this.inflatedView);
    }

    private final void setSize(int width, int height) {
        // Both dimensions must be non-zero to be used. Otherwise both fall back to WRAP_CONTENT,
        // so a width of 300 with a height of 0 wraps in both directions.
        if (width != 0 && height != 0) {
            this.popupWindow.setWidth(width);
            this.popupWindow.setHeight(height);
        }
        else {
            this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole Activity window, not the popup. For example, 0.5 fades
        // the page behind the popup to half, and SafePopupWindow.dismiss sets it back to 1.0.
        Window activityWindow = this.window = ((Activity)this.context).getWindow();
        WindowManager.LayoutParams attr = null;
        if (activityWindow != null) {
            attr = activityWindow.getAttributes();
        }

        if (attr != null) {
            attr.alpha = alpha;
        }

        if (this.window != null) {
            window.setAttributes(attr);
        }

    }

    private final void setAnimationStyle(int animationStyle) {
        this.popupWindow.setAnimationStyle(animationStyle);
    }

    private final void setFocusableOutside(boolean focusable) {
        // The popup gets a transparent background drawable, and a single flag drives both outside
        // touch and focus: true makes the popup react to touches outside it and take key focus.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(focusable);
        this.popupWindow.setFocusable(focusable);
    }

    private final void detachFromParent(View view) {
        ViewParent parent = view != null ? view.getParent() : null;
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(view);
        }

    }

    public static final class Builder {
        private Context context;
        private int layoutRes;
        private int width;
        private int height;
        private boolean alphaEnabled;
        private boolean animationEnabled;
        private float alpha;
        private int animationStyle;
        private View contentView;
        private boolean focusable;

        /**
         * Focusable defaults to true; the other settings start at 0, false or null, and a width or
         * height of 0 later means wrap content.
         */
        public Builder(Context mContext) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            context = mContext;
            focusable = true;
        }

        public final Context getContext() {
            return context;
        }

        public final void setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public final int getLayoutRes() {
            return layoutRes;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
        }

        public final void setAnimationEnabled(boolean animationEnabled) {
            this.animationEnabled = animationEnabled;
        }

        public final void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public final void setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
        }

        public final void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public final void setFocusable(boolean focusable) {
            this.focusable = focusable;
        }

        public final void apply(PopupController controller) {
            Intrinsics.checkNotNullParameter(controller, "controller");
            View content = this.contentView;
            // A ready view wins over a layout resource; with neither, apply throws
            // IllegalArgumentException before it touches size or flags.
            if (content != null) {
                controller.setContentView(content);
            } else {
                if (layoutRes == 0) {
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }

                controller.setLayoutRes(layoutRes);
            }
            applySize(controller, width, height);
            applyFocusableOutside(controller, focusable);
            // Alpha and animation are applied only when their enable flags are set, so the default
            // alpha of 0 never blanks the window unless setAlpha was used.
            if (alphaEnabled) {
                controller.setWindowAlpha(alpha);
            }

            if (animationEnabled) {
                applyAnimationStyle(controller, animationStyle);
            }
        }
    }
}

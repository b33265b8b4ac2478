/*
 * A dialog with a message text and two buttons, continue and close, whose clicks are forwarded to
 * callbacks the owner sets after construction. The constructor inflates the layout and binds the
 * three views, so the setters can be called at any time once the dialog exists. A click made
 * before a callback is set does nothing, and the dialog does not dismiss itself on either click.
 */
package com.dradenor.jump.views.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenor.jump.JumpResources;

public final class JumpBackDialog extends Dialog {
    private Function0<Unit> onContinueListener;
    private Function0<Unit> onCloseListener;
    private TextView closeView;
    private TextView continueView;
    private TextView contentView;

    public JumpBackDialog(Context context) {
        super(context, JumpResources.StyleRes.CommonStyleDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        this.setContentView(JumpResources.LayoutRes.dialog_jump_back_reason);
        View iv_close = this.findViewById(JumpResources.IdRes.tv_close);
        Intrinsics.checkNotNullExpressionValue(iv_close, "findViewById(R.id.tv_close)");
        this.closeView = (TextView)iv_close;
        View tv_continue = this.findViewById(JumpResources.IdRes.tv_continue);
        Intrinsics.checkNotNullExpressionValue(tv_continue, "findViewById(R.id.tv_continue)");
        this.continueView = (TextView)tv_continue;
        View tv_reminder_content = this.findViewById(JumpResources.IdRes.tv_reminder_content);
        Intrinsics.checkNotNullExpressionValue(tv_reminder_content, "findViewById(R.id.tv_reminder_content)");
        this.contentView = (TextView)tv_reminder_content;
        // Puts the continue view into its pressed state from the start, so it shows its pressed
        // look without being touched.
        this.continueView.setPressed(true);
        JumpBackDialog dialog = this;
        // The handlers read the listener field at click time rather than capturing it, so a
        // listener set or replaced later still takes effect.
        this.continueView.setOnClickListener((View v) -> JumpBackDialog.onContinueClicked(dialog, v));
        this.closeView.setOnClickListener((View v) -> JumpBackDialog.onCloseClicked(dialog, v));
    }

    private static final void onContinueClicked(JumpBackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0<Unit> onContinueListener = dialog.onContinueListener;
        if (onContinueListener != null) {
            onContinueListener.invoke();
        }
    }

    private static final void onCloseClicked(JumpBackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0<Unit> onCloseListener = dialog.onCloseListener;
        if (onCloseListener != null) {
            onCloseListener.invoke();
        }
    }

    /**
     * Replaces any earlier listener; null is rejected by the Kotlin check.
     */
    public final void setOnContinueListener(Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.onContinueListener = block;
    }

    public final void setOnCloseListener(Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.onCloseListener = block;
    }

    /**
     * The title text is written into the continue view, the same view whose clicks fire the
     * continue listener, so it changes that button's label.
     */
    public final void setDialogTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.continueView.setText(title);
    }

    public final void setDialogContent(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.contentView.setText(content);
    }
}

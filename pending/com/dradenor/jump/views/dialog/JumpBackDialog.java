package com.dradenor.jump.views.dialog;

import a.w;
import a.f.a.a_2;
import a.f.b.n;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenor.jump.JumpResources;

/**
 * A two-button dialog that reports which button was tapped through optional callbacks.
 */
public final class JumpBackDialog extends Dialog {
    private a_2<w> onContinueListener;
    private a_2<w> onCloseListener;
    private TextView closeView;
    private TextView continueView;
    private TextView contentView;

    public JumpBackDialog(Context context) {
        super(context, JumpResources.StyleRes.CommonStyleDialog);
        n.d(context, "context");
        this.setContentView(JumpResources.LayoutRes.dialog_jump_back_reason);
        View iv_close = this.findViewById(JumpResources.IdRes.tv_close);
        n.b(iv_close, "findViewById(R.id.tv_close)");
        this.closeView = (TextView)iv_close;
        View tv_continue = this.findViewById(JumpResources.IdRes.tv_continue);
        n.b(tv_continue, "findViewById(R.id.tv_continue)");
        this.continueView = (TextView)tv_continue;
        View tv_reminder_content = this.findViewById(JumpResources.IdRes.tv_reminder_content);
        n.b(tv_reminder_content, "findViewById(R.id.tv_reminder_content)");
        this.contentView = (TextView)tv_reminder_content;
        // Makes the continue button render in its pressed state from the moment the dialog is
        // built.
        this.continueView.setPressed(true);
        JumpBackDialog dialog = this;
        this.continueView.setOnClickListener((View v) -> JumpBackDialog.onContinueClicked(dialog, v));
        this.closeView.setOnClickListener((View v) -> JumpBackDialog.onCloseClicked(dialog, v));
    }

    /**
     * A tap before setOnContinueListener is called does nothing. The dialog is not dismissed here
     * either way.
     */
    private static final void onContinueClicked(JumpBackDialog dialog, View view) {
        n.d(dialog, "this$0");
        a_2<w> onContinueListener = dialog.onContinueListener;
        if (onContinueListener != null) {
            onContinueListener.invoke();
        }
    }

    private static final void onCloseClicked(JumpBackDialog dialog, View view) {
        n.d(dialog, "this$0");
        a_2<w> onCloseListener = dialog.onCloseListener;
        if (onCloseListener != null) {
            onCloseListener.invoke();
        }
    }

    /**
     * Replaces any earlier listener, so only the most recent block runs.
     */
    public final void setOnContinueListener(a_2<w> block) {
        n.d(block, "block");
        this.onContinueListener = block;
    }

    public final void setOnCloseListener(a_2<w> block) {
        n.d(block, "block");
        this.onCloseListener = block;
    }

    public final void setDialogTitle(String title) {
        n.d(title, "title");
        this.continueView.setText(title);
    }

    /**
     * Changes only the reminder text, leaving the button labels as they are.
     */
    public final void setDialogContent(String content) {
        n.d(content, "content");
        this.contentView.setText(content);
    }
}

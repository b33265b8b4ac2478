/*
 * Stacks a spinner and one message text over a main view, and showView picks which of them is
 * visible. The main view is moved into this layout when it already has a parent; otherwise each
 * showView retries the move. Taps on the message reload only in the error and no-network states.
 */
package com.baidu.homework.common.ui.list.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenor.lib.R;

/**
 * Shows one of a page's states over its main view: the content, a loading spinner, an error or
 * no-network message (tap = the reload listener) or an empty message. The main view is moved into
 * this layout, which takes its place (and layout params) in the parent; a main view without a
 * parent yet is wrapped at the first {@link #showView}.
 */
public class StateView extends FrameLayout {

    public enum ViewType {
        MAIN_VIEW,
        LOADING_VIEW,
        ERROR_VIEW,
        NO_NETWORK_VIEW,
        EMPTY_VIEW
    }

    private final View mainView;
    private final ProgressBar loadingView;
    private final TextView messageView;
    private final View.OnClickListener reloadListener;
    /**
     * Last shown state; the message click handler reads it.
     */
    private ViewType current = ViewType.MAIN_VIEW;
    /**
     * Once true, wrap never moves anything again.
     */
    private boolean wrapped;

    public StateView(Context context, View mainView, View.OnClickListener reloadListener) {
        super(context);
        this.mainView = mainView;
        this.reloadListener = reloadListener;
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF666666);
        messageView.setTextSize(15);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state reuses the same text view, so the state check stops a tap on the
                // empty message from reloading; a disabled StateView ignores taps too.
                if (StateView.this.reloadListener != null && isEnabled()
                        && (current == ViewType.ERROR_VIEW || current == ViewType.NO_NETWORK_VIEW)) {
                    StateView.this.reloadListener.onClick(v);
                }
            }
        });
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        wrap();
    }

    private void wrap() {
        // A main view not yet in a ViewGroup cannot be swapped; the next showView tries again.
        if (wrapped || mainView == null || !(mainView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mainView.getParent();
        int index = parent.indexOfChild(mainView);
        ViewGroup.LayoutParams lp = mainView.getLayoutParams();
        // Index and params are read first so this view takes the main view's exact slot and size
        // in the parent, while the main view fills this layout.
        parent.removeViewAt(index);
        addView(mainView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, lp);
        wrapped = true;
    }

    public View getMainView() {
        return mainView;
    }

    public ViewType getCurrentType() {
        return current;
    }

    public void showView(ViewType type) {
        wrap();
        current = type;
        if (mainView != null) {
            // INVISIBLE, not GONE, keeps the main view measured and laid out while hidden.
            mainView.setVisibility(type == ViewType.MAIN_VIEW ? VISIBLE : INVISIBLE);
        }
        loadingView.setVisibility(type == ViewType.LOADING_VIEW ? VISIBLE : GONE);
        // 0 means no message: MAIN_VIEW and LOADING_VIEW take the default branch and hide the
        // text.
        int text = 0;
        switch (type) {
            case ERROR_VIEW:
                text = R.string.common_state_error;
                break;
            case NO_NETWORK_VIEW:
                text = R.string.common_state_no_network;
                break;
            case EMPTY_VIEW:
                text = R.string.common_state_empty;
                break;
            default:
                break;
        }
        if (text != 0) {
            messageView.setText(text);
            messageView.setVisibility(VISIBLE);
            // Moving the message last in the child order draws it above the main view and the
            // spinner.
            messageView.bringToFront();
        } else {
            messageView.setVisibility(GONE);
        }
    }
}

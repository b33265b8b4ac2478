/*
 * Shows the grid menu as a bottom dialog and wraps the button listener so a tap also closes the
 * menu.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;

import com.syronix.design.menu.view.MoreMenuView;

/**
 * The grouped grid menu in a bottom dialog, with tip text and a button; the button reports to the
 * more-menu listener and closes the dialog.
 */
public class DialogMenuBuilder extends MenuBuilder {

    public DialogMenuBuilder(Context context) {
        super(context);
    }

    @Override
    protected boolean showsAsDialog() {
        return true;
    }

    @Override
    protected View createContentView() {
        // setUpGridView reads the field, so the wrapper is swapped in only while the view is
        // built; restoring it afterwards keeps repeated show() calls from wrapping the wrapper.
        final MoreMenuView.OnMoreMenuClickListener outer = moreMenuClickListener;
        moreMenuClickListener = new MoreMenuView.OnMoreMenuClickListener() {
            @Override
            public void onClick() {
                if (outer != null) {
                    outer.onClick();
                }
                dismiss();
            }
        };
        View view = setUpGridView(new MoreMenuView(context));
        moreMenuClickListener = outer;
        return view;
    }
}

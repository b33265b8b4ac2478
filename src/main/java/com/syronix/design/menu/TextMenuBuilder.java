/*
 * Builds a ListMenuView over the items and passes dismiss() as its after-click step, so each tap
 * reports the row and then closes the drop-down or dialog.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;

/** A drop-down menu of text rows with the picked one highlighted; a tap reports the row and closes the menu. */
public class TextMenuBuilder extends MenuBuilder {

    public TextMenuBuilder(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return new ListMenuView(context, items, itemClickListener, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}

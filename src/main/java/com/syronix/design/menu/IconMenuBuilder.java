/*
 * Builds a ListMenuView over the items with a callback that closes the menu after each tap;
 * MenuIconItem rows with an icon show it in front of the title.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;

/** A drop-down menu of icon rows (share, collect, ...); a tap reports the row and closes the menu. */
public class IconMenuBuilder extends MenuBuilder {

    public IconMenuBuilder(Context context) {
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

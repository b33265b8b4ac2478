/*
 * Builds a MoreMenuView and hands it to setUpGridView, which fills it with the grouped items and
 * the builder settings and renders it.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;

import com.syronix.design.menu.view.MoreMenuView;

/** A drop-down grid of text rows ({@code spanCount} columns, single or multi choice). */
public class MoreMenuBuilder extends MenuBuilder {

    public MoreMenuBuilder(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        return setUpGridView(new MoreMenuView(context));
    }
}

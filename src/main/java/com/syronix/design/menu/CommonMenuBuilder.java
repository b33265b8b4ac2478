/*
 * Builds a CommonMenuView, gives it the menu style and the common-menu listener, and fills it
 * through setUpGridView, which renders it last; the base show() then displays it.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.view.View;

import com.syronix.design.menu.view.CommonMenuView;

/**
 * The grouped grid menu dropping down from its anchor ({@link CommonMenuView}); show() returns the
 * view so rows can be added while it is open. The button reports to the common-menu listener.
 */
public class CommonMenuBuilder extends MenuBuilder {

    public CommonMenuBuilder(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        CommonMenuView view = new CommonMenuView(context);
        // Set before setUpGridView, whose render() runs after all settings.
        view.setMenuStyle(menuStyle);
        view.setOnCommonMenuClickListener(commonMenuClickListener);
        setUpGridView(view);
        return view;
    }
}

/*
 * Extends the grid menu with a second button listener and a stored menuStyle value. A button tap
 * first runs MoreMenuView's handling and then notifies the common listener.
 */
package com.syronix.design.menu.view;

import android.content.Context;

/**
 * The grid menu of the common builder; its button reports to an {@link OnCommonMenuClickListener}.
 * Rows can be added while it shows (see addItems).
 */
public class CommonMenuView extends MoreMenuView {

    public interface OnCommonMenuClickListener {
        void onClick();
    }

    private OnCommonMenuClickListener commonMenuClickListener;
    private int menuStyle;

    public CommonMenuView(Context context) {
        super(context);
    }

    public void setOnCommonMenuClickListener(OnCommonMenuClickListener listener) {
        this.commonMenuClickListener = listener;
    }

    public int getMenuStyle() {
        return menuStyle;
    }

    public void setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
    }

    @Override
    protected void onButtonClick() {
        // super runs first, so the more-menu listener fires before the common one; each listener
        // is skipped when it is null.
        super.onButtonClick();
        if (commonMenuClickListener != null) {
            commonMenuClickListener.onClick();
        }
    }
}

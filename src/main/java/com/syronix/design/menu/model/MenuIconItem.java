/*
 * Adds an icon resource to a text row; ListMenuView shows the icon only when it is not 0, the
 * default.
 */
package com.syronix.design.menu.model;

/** A design menu row with an icon in front of its title. */
public class MenuIconItem extends MenuTextItem {

    private int iconRes;

    public MenuIconItem() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}

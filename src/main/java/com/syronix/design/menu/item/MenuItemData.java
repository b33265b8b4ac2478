/*
 * Common row contract for list dialogs and menus: a type, title, checked flag and, for groups,
 * child rows.
 */
package com.syronix.design.menu.item;

import java.util.List;

/** A row of a design menu or list dialog: its type, title, checked state and optional sub-items. */
public interface MenuItemData {

    /**
     * MenuGroup returns its id here.
     */
    int getType();

    String getTitle();

    boolean isChecked();

    void setChecked(boolean checked);

    /** Sub-items of a group row, or null for a plain row. */
    List<? extends MenuItemData> getChildren();
}

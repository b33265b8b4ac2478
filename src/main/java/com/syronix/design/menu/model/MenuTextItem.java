/*
 * Plain row data with a title, a checked flag and a type, and no children; ListMenuView and list
 * dialog taps move the checked flag so only the tapped row keeps it.
 */
package com.syronix.design.menu.model;

import com.syronix.design.menu.item.MenuItemData;

import java.util.List;

/** A text row of a design menu; checked rows are shown selected. */
public class MenuTextItem implements MenuItemData {

    private String title;
    private boolean checked;
    private int type;

    /**
     * Leaves the title null, the row unchecked and the type 0.
     */
    public MenuTextItem() {
    }

    public MenuTextItem(String title, boolean checked, int type) {
        this.title = title;
        this.checked = checked;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public List<? extends MenuItemData> getChildren() {
        // Null marks a leaf row, unlike MenuGroup, which returns its row list.
        return null;
    }
}

/*
 * Holds an id, a title, a checked flag and a mutable row list; the id also serves as its type, and
 * the row list is also returned as its children, so itemsAsGroups can add rows to it directly.
 */
package com.syronix.design.menu.model;

import com.syronix.design.menu.item.MenuItemData;

import java.util.ArrayList;
import java.util.List;

/** A titled group of text rows, shown as one section of a grid menu. */
public class MenuGroup implements MenuItemData {

    private final int id;
    private String title;
    private boolean checked;
    private List<MenuTextItem> items = new ArrayList<>();

    public MenuGroup(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return id;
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

    public List<MenuTextItem> getItems() {
        return items;
    }

    public void setItems(List<MenuTextItem> items) {
        // A null list becomes an empty one, so getItems() never returns null.
        this.items = items != null ? items : new ArrayList<MenuTextItem>();
    }

    @Override
    public List<? extends MenuItemData> getChildren() {
        // The same live list as getItems(), so changes through either show in both.
        return items;
    }
}

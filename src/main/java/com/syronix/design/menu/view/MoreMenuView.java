/*
 * Holds a list of menu groups and draws it on demand. The setters and setGroups only store state,
 * and nothing shows until render() rebuilds every child view from that state. render lays each
 * group's items into horizontal rows of spanCount equal-width cells, and pads the last row with
 * blank views so all cells keep one width. A cell tap changes the checked flags on the shared
 * MenuTextItem objects, redraws, then calls the item listener with the group index and the index
 * within the group. The button calls onButtonClick, which subclasses can extend.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.menu.listener.MenuItemClickListener;
import com.syronix.design.menu.model.MenuGroup;
import com.syronix.design.menu.model.MenuTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid menu content: an optional tip line, then for each group its title and its rows in
 * {@code spanCount} columns, then an optional button. A row tap checks it (only it, unless
 * multi-choice is on) and reports it; the button reports to its own listener.
 */
public class MoreMenuView extends LinearLayout {

    public interface OnMoreMenuClickListener {
        void onClick();
    }

    /**
     * Unchecked cells use the NORMAL pair and checked cells the CHECKED pair; COLOR_CHECKED_TEXT
     * also colors the button in both of its styles.
     */
    private static final int COLOR_NORMAL_BG = 0xFFF5F5F5;
    private static final int COLOR_CHECKED_BG = 0xFFFFE9E0;
    private static final int COLOR_NORMAL_TEXT = 0xFF333333;
    private static final int COLOR_CHECKED_TEXT = 0xFFFF6A33;

    /**
     * Live list, also returned by getGroups. The checked flags of its items are the only selection
     * state: render reads them and cell taps write them.
     */
    protected final List<MenuGroup> groups = new ArrayList<>();
    /**
     * Cells per row. setSpanCount keeps it at 1 or more because render takes indexes modulo it.
     */
    protected int spanCount = 3;
    protected boolean multiChoice;
    protected CharSequence tipText;
    protected CharSequence buttonText;
    protected int buttonStyle;
    protected MenuItemClickListener itemClickListener;
    private OnMoreMenuClickListener moreMenuClickListener;

    public MoreMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp(12), dp(8), dp(12), dp(12));
    }

    /**
     * Converts dp to pixels for the current density and truncates the result, so dp(0.5f) at
     * density 1 gives 0.
     */
    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the contents of groups with the entries of list; a null list just empties it. It
     * does not redraw; call render for that.
     */
    public void setGroups(List<MenuGroup> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setTipText(CharSequence tipText) {
        this.tipText = tipText;
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnMoreMenuClickListener(OnMoreMenuClickListener listener) {
        this.moreMenuClickListener = listener;
    }

    /** Called by the button; the common menu reports to its own listener as well. */
    protected void onButtonClick() {
        if (moreMenuClickListener != null) {
            moreMenuClickListener.onClick();
        }
    }

    /**
     * Adds rows to group {@code groupIndex} (a new untitled group past the end); {@code refresh}
     * redraws the menu at once.
     */
    public void addItems(List<MenuTextItem> items, int groupIndex, boolean refresh) {
        if (items == null) {
            return;
        }
        // Appends filler groups, each built from its own position and null, until groupIndex
        // exists. Example: with 1 group and groupIndex 2, groups 1 and 2 are added. groupIndex
        // must not be negative, or groups.get fails.
        while (groups.size() <= groupIndex) {
            groups.add(new MenuGroup(groups.size(), null));
        }
        // Builds a new list and hands it to setItems instead of adding into the list getItems
        // returned, so that list object is left unchanged.
        List<MenuTextItem> merged = new ArrayList<>(groups.get(groupIndex).getItems());
        merged.addAll(items);
        groups.get(groupIndex).setItems(merged);
        // Without refresh, the new rows stay hidden until the next render call.
        if (refresh) {
            render();
        }
    }

    public List<MenuGroup> getGroups() {
        return groups;
    }

    /** Rebuilds the child views from the current groups and settings. */
    public void render() {
        // Starts from scratch on every call: tip, titles, cells and button are all rebuilt, and no
        // cell view is reused.
        removeAllViews();
        if (!TextUtils.isEmpty(tipText)) {
            TextView tip = new TextView(getContext());
            tip.setText(tipText);
            tip.setTextColor(0xFF999999);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tip.setPadding(0, dp(4), 0, dp(8));
            addView(tip);
        }
        for (int g = 0; g < groups.size(); g++) {
            MenuGroup group = groups.get(g);
            if (!TextUtils.isEmpty(group.getTitle())) {
                TextView title = new TextView(getContext());
                title.setText(group.getTitle());
                title.setTextColor(0xFF141414);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setPadding(0, dp(8), 0, dp(6));
                addView(title);
            }
            List<MenuTextItem> items = group.getItems();
            // row stays null until the first item, so an empty group adds at most its title and no
            // rows.
            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                // A new row opens at every multiple of spanCount; with spanCount 3, items 0, 3 and
                // 6 each start a row.
                if (i % spanCount == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(createCell(g, i, items.get(i)), cellParams());
            }
            if (row != null) {
                // Fills the last row with blank cells. With 7 items and spanCount 3, pad starts at
                // 7 % 3 = 1, runs 1 and 2, and adds two spacers. When the count divides evenly,
                // pad starts at 0 and the loop adds nothing.
                for (int pad = items.size() % spanCount; pad != 0 && pad < spanCount; pad++) {
                    row.addView(new View(getContext()), cellParams());
                }
            }
        }
        if (!TextUtils.isEmpty(buttonText)) {
            TextView button = new TextView(getContext());
            button.setText(buttonText);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(20));
            // style 4 is the filled main button, the others an outlined one
            if (buttonStyle == 4) {
                bg.setColor(COLOR_CHECKED_TEXT);
                button.setTextColor(Color.WHITE);
            } else {
                bg.setColor(Color.WHITE);
                bg.setStroke(dp(1), COLOR_CHECKED_TEXT);
                button.setTextColor(COLOR_CHECKED_TEXT);
            }
            button.setBackground(bg);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick();
                }
            });
            // Full width, 40 dp high, 12 dp below the last row.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(40));
            lp.topMargin = dp(12);
            addView(button, lp);
        }
    }

    private LayoutParams cellParams() {
        // Width 0 with weight 1 splits the row equally among cells and spacers, so each gets
        // 1/spanCount of the width minus its 4 dp margins.
        LayoutParams lp = new LayoutParams(0, dp(36), 1f);
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        return lp;
    }

    /**
     * groupIndex and itemIndex are captured at render time. They are the values the item listener
     * receives, and itemIndex counts within the group.
     */
    private View createCell(final int groupIndex, final int itemIndex, final MenuTextItem item) {
        final TextView cell = new TextView(getContext());
        cell.setText(item.getTitle());
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        styleCell(cell, item.isChecked());
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiChoice) {
                    // Multi-choice flips only this item and leaves every other flag as it was.
                    item.setChecked(!item.isChecked());
                } else {
                    // Single choice walks every group, so an item checked in another group is
                    // cleared too. Tapping the already checked item keeps it checked.
                    for (MenuGroup group : groups) {
                        for (MenuTextItem other : group.getItems()) {
                            other.setChecked(other == item);
                        }
                    }
                }
                // Redraws before notifying, so the listener sees the new flags. This removes the
                // tapped cell, so v is already detached when it is passed on.
                render();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, groupIndex, itemIndex);
                }
            }
        });
        return cell;
    }

    /**
     * Rebuilds a fresh background on each call and also sets the view's selected state to match
     * checked.
     */
    private void styleCell(TextView cell, boolean checked) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setColor(checked ? COLOR_CHECKED_BG : COLOR_NORMAL_BG);
        cell.setBackground(bg);
        cell.setTextColor(checked ? COLOR_CHECKED_TEXT : COLOR_NORMAL_TEXT);
        cell.setSelected(checked);
    }
}

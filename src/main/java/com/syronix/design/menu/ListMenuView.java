/*
 * Builds a vertical list of rows from the item list at construction: each MenuTextItem gets a row
 * with an optional icon and a title colored by its checked state, and other entries are skipped. A
 * row tap moves the checked flag to its item, reports the tap to the listener and then runs
 * afterClick, which the builders use to close the menu.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.menu.listener.MenuItemClickListener;
import com.syronix.design.menu.model.MenuIconItem;
import com.syronix.design.menu.model.MenuTextItem;

import java.util.List;

/** One-column menu content: a row per item, with its icon when it has one; checked rows are highlighted. */
class ListMenuView extends LinearLayout {

    ListMenuView(Context context, final List<?> items, final MenuItemClickListener listener, final Runnable afterClick) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        setPadding(0, pad, 0, pad);
        // i counts every entry, skipped ones included, so for [group, a, b] tapping b reports
        // itemIndex 2.
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (!(o instanceof MenuTextItem)) {
                continue;
            }
            final MenuTextItem item = (MenuTextItem) o;
            final int index = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            // Icon resource 0 means none, so such rows show only the title.
            if (item instanceof MenuIconItem && ((MenuIconItem) item).getIconRes() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(((MenuIconItem) item).getIconRes());
                LayoutParams lp = new LayoutParams(dp(20), dp(20));
                lp.rightMargin = dp(10);
                row.addView(icon, lp);
            }
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Checked rows get the highlight text color; the color is read once here and not
            // updated on later taps.
            title.setTextColor(item.isChecked() ? 0xFFFF6A33 : 0xFF333333);
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every other text item, leaving only the tapped one checked in the
                    // caller's list.
                    for (Object other : items) {
                        if (other instanceof MenuTextItem) {
                            ((MenuTextItem) other).setChecked(other == item);
                        }
                    }
                    if (listener != null) {
                        // The group index is always 0 in this flat view.
                        listener.onItemClick(v, 0, index);
                    }
                    // Called without a null check, so callers must pass a Runnable; the builders
                    // pass one that closes the menu.
                    afterClick.run();
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        }
    }

    /**
     * Converts dp to pixels and truncates: 8 dp at density 2.0 is 16 px, 44 dp at 1.5 is 66 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}

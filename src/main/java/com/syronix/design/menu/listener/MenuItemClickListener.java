/*
 * Receives row taps and a once-per-opening dismiss report from the menu builders.
 */
package com.syronix.design.menu.listener;

import android.view.View;

/** Clicks in a design menu: {@code index} is the group (0 in a flat list), {@code itemIndex} the row in it. */
public interface MenuItemClickListener {

    void onDismiss();

    void onItemClick(View v, int index, int itemIndex);
}

package com.syronix.design.dialog.template.listener;

import android.view.View;

/** Row picks of a design list dialog. */
public interface OnItemSelectedListener {

    /** The row at {@code position} was picked; {@code view} is its row view. */
    void onItemSelected(View view, int position);

    /** The dialog was closed without a pick (cancel row, back, outside touch). */
    void refresh();
}

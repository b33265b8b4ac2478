/*
 * Extends LoadingDialog with design dialogs and keeps two pieces of state for them. designDialogs
 * gathers every dialog a DesignDialogBuilder shows through track, and dismiss closes and clears
 * them. designListDialog holds the single list dialog that ListDialogBuilder shows; each new show
 * first closes the previous one. ViewBuilder fills in a DesignDialogBuilder with no fixed size,
 * while ListDialogBuilder builds its AlertDialog directly. The static toast methods only forward
 * to LoadingDialog.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.syronix.design.dialog.template.listener.OnItemSelectedListener;
import com.syronix.design.menu.item.MenuItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The design kit's dialog helper: the app's dialog helper (toasts, waiting, message, list and view
 * dialogs) plus the design builders: {@link #createBuilder} (a view with title, padding and close
 * callback), {@link #createDialog} (a sized view dialog) and {@link #listDialog} (rows of
 * {@link MenuItemData}).
 */
public class DesignDialog extends LoadingDialog {

    /**
     * In show order; entries stay until dismiss clears the list, even after the user closed them.
     */
    private final List<Dialog> designDialogs = new ArrayList<>();
    /**
     * The list dialog from the latest ListDialogBuilder.show; it is not in designDialogs, so
     * dismiss alone leaves it open.
     */
    private Dialog designListDialog;

    // ------------------------------------------------------------------ toasts

    public static void showToast(CharSequence text) {
        LoadingDialog.showToast(text);
    }

    public static void showToast(Context context, CharSequence text, boolean isLong) {
        LoadingDialog.showToast(context, text, isLong);
    }

    public static void show(CharSequence text) {
        LoadingDialog.show(text);
    }

    public static void showMessage(Context context, CharSequence text, boolean isLong) {
        LoadingDialog.showMessage(context, text, isLong);
    }

    /**
     * The same call as showToast(CharSequence).
     */
    public static void toast(CharSequence text) {
        LoadingDialog.showToast(text);
    }

    public static void showContextToast(Context context, CharSequence text, boolean isLong) {
        // The same call as the three-argument showToast.
        LoadingDialog.showToast(context, text, isLong);
    }

    // ------------------------------------------------------------------ loading

    public void hideLoading() {
        // Closes only the parent's waiting dialog; design dialogs stay open.
        dismissWaitingDialog();
    }

    // ------------------------------------------------------------------ design builders

    void track(Dialog dialog) {
        // Package-private, so only builders in this package register; DesignDialogBuilder calls it
        // before showing.
        designDialogs.add(dialog);
    }

    public DesignDialogBuilder createDialog(Activity activity, int width, int height) {
        return new DesignDialogBuilder(this, activity, width, height);
    }

    public ViewBuilder createBuilder(Activity activity) {
        return new ViewBuilder(this, activity);
    }

    public ListDialogBuilder listDialog(Activity activity) {
        return new ListDialogBuilder(this, activity);
    }

    public void dismissListDialog() {
        // The parent's list dialog is closed first, then the design one; the field is cleared even
        // if the dialog was already hidden, so a second call does nothing.
        super.dismissListDialog();
        if (designListDialog != null && designListDialog.isShowing()) {
            designListDialog.dismiss();
        }
        designListDialog = null;
    }

    /** Closes every dialog of this helper, the design ones included. */
    @Override
    public void dismiss() {
        // The parent closes its own dialogs before the design ones.
        super.dismiss();
        for (Dialog d : designDialogs) {
            // Only showing dialogs are dismissed; hidden ones are just dropped by the clear below.
            if (d.isShowing()) {
                try {
                    d.dismiss();
                } catch (RuntimeException ignored) {
                    // the window may already be gone with its activity
                }
            }
        }
        // Dropping the references keeps dialogs of finished activities from being held here.
        designDialogs.clear();
    }

    /** Closes everything and lets go of the dialogs; the helper can be used again afterwards. */
    public void release() {
        // dismiss leaves designListDialog alone, so the list dialog needs this second call.
        dismiss();
        dismissListDialog();
    }

    /** Called when a {@link ViewBuilder} dialog is closed by its close button, back or outside touch. */
    public interface OnCloseListener {
        void onClose();
    }

    /** A dialog around a view, with title, padding around the view and a close callback. */
    public static class ViewBuilder {
        private final DesignDialog owner;
        private final Activity activity;
        private CharSequence title;
        private View view;
        /**
         * Both default to true, as in DesignDialogBuilder.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnCloseListener closeListener;
        /**
         * Extra pixels added on top of the view's own padding; all four default to 0.
         */
        private int left;
        private int top;
        private int right;
        private int bottom;

        ViewBuilder(DesignDialog owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        public ViewBuilder padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public ViewBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public ViewBuilder view(View view) {
            this.view = view;
            return this;
        }

        public ViewBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ViewBuilder canceledOnTouchOutside(boolean value) {
            this.canceledOnTouchOutside = value;
            return this;
        }

        public ViewBuilder closeListener(OnCloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Dialog show() {
            // Copied into a final local, so a later closeListener call does not change what this
            // dialog reports.
            final OnCloseListener listener = closeListener;
            // Width and height 0 keep the window's own size.
            DesignDialogBuilder b = owner.createDialog(activity, 0, 0)
                    .setView(view)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(canceledOnTouchOutside)
                    .setPadding(left, top, right, bottom)
                    .setNeutralButton("\u00d7", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // AlertDialog closes itself after a button click; this only reports
                            // the close.
                            if (listener != null) {
                                listener.onClose();
                            }
                        }
                    });
            // Null when the activity is missing or finishing; null fails the instanceof below, so
            // no listener is set and null is returned.
            Dialog d = b.show();
            if (d instanceof AlertDialog) {
                // Back and outside touch cancel the dialog; the button path dismisses without
                // cancelling, so each close reports onClose once.
                d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
            }
            return d;
        }
    }

    /** A list of {@link MenuItemData} rows; a pick goes to the {@link OnItemSelectedListener}. */
    public static class ListDialogBuilder {
        private final DesignDialog owner;
        private final Activity activity;
        private CharSequence title;
        private List<? extends MenuItemData> items;
        private OnItemSelectedListener listener;
        private boolean cancelable = true;

        ListDialogBuilder(DesignDialog owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        public ListDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder items(List<? extends MenuItemData> items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder listener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Dialog show() {
            // Returns before touching the previous list dialog when the activity is gone.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // Closes both the parent's and the previous design list dialog, so at most one shows.
            owner.dismissListDialog();
            // Null items give an empty list instead of failing.
            final List<? extends MenuItemData> rows = items != null ? items : new ArrayList<MenuItemData>();
            CharSequence[] titles = new CharSequence[rows.size()];
            // -1 means no row is checked; if rows 1 and 3 are both checked, only row 1 is
            // preselected.
            int checked = -1;
            for (int i = 0; i < rows.size(); i++) {
                titles[i] = rows.get(i).getTitle();
                if (checked < 0 && rows.get(i).isChecked()) {
                    checked = i;
                }
            }
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            if (!TextUtils.isEmpty(title)) {
                b.setTitle(title);
            }
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ListView lv = ((AlertDialog) dialog).getListView();
                    // getChildAt counts from the first visible row: with which 5 and first visible
                    // 3 it takes child 2; null when there is no list view or the row is off
                    // screen.
                    View row = lv != null ? lv.getChildAt(which - lv.getFirstVisiblePosition()) : null;
                    // Exactly the tapped row is marked checked in the data, so the next show
                    // preselects it.
                    for (int i = 0; i < rows.size(); i++) {
                        rows.get(i).setChecked(i == which);
                    }
                    if (listener != null) {
                        listener.onItemSelected(row, which);
                    }
                }
            };
            // A radio list when some row was checked, a plain list otherwise.
            if (checked >= 0) {
                b.setSingleChoiceItems(titles, checked, click);
            } else {
                b.setItems(titles, click);
            }
            b.setCancelable(cancelable);
            // Back or an outside touch picks nothing; the listener gets refresh instead of a
            // selection.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            });
            AlertDialog d = b.create();
            // Stored before showing so that dismissListDialog can find it.
            owner.designListDialog = d;
            d.show();
            return d;
        }
    }
}

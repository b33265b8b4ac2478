/*
 * Toasts are static and pass through toast(), which picks a context, drops empty text and runs on
 * the main thread, posting there when called from another thread. Dialogs are per instance: each
 * kind (waiting, message, list, view) has one field, and every show method first dismisses the
 * dialog already in its field, then builds a platform dialog, records the activity, stores the
 * dialog and shows it. The builders and CommonDialog only gather options and end in
 * showMessageDialog or showViewDialog. Unlike the toasts, the dialog methods do not post to the
 * main thread, so they must be called on it.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dialog.core.DialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog helper: toasts (static), a waiting (progress) dialog, message dialogs with a
 * left and a right button, list dialogs and dialogs that show a given view. One instance keeps at
 * most one dialog of each kind, so the matching dismiss method closes it.
 */
public class LoadingDialog {

    /** Buttons of a message dialog; the left one is the cancel side. */
    public interface DialogButtonListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    /** A row picked in a list dialog (index into the items). */
    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Created once for the main looper, so a toast requested from a background thread is posted
     * there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Each field holds at most one dialog of its kind; the matching dismiss method sets it back to
     * null.
     */
    private Dialog waitingDialog;
    private Dialog messageDialog;
    private Dialog listDialog;
    private Dialog viewDialog;
    /**
     * The activity of the last dialog shown by any method; dismissing never clears it.
     */
    private Activity activity;

    // ---------------------------------------------------------------- toasts

    private static void toast(Context context, final CharSequence text, final int duration, final int layoutRes) {
        // The application context is preferred, so the toast does not hold an activity. It falls
        // back to the given context when getApplicationContext() returns null, and to
        // AppContextHolder when no context is given.
        final Context ctx = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context
                : AppContextHolder.getAppContext();
        // Null or empty text, or no context at all, shows nothing and does not fail.
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast t;
                // With a layout, the text goes into the first TextView found in it; if the layout
                // has none, it is shown without the text.
                if (layoutRes != 0) {
                    t = new Toast(ctx);
                    View v = LayoutInflater.from(ctx).inflate(layoutRes, null);
                    TextView tv = findText(v);
                    if (tv != null) {
                        tv.setText(text);
                    }
                    t.setView(v);
                    t.setDuration(duration);
                } else {
                    t = Toast.makeText(ctx, text, duration);
                }
                t.show();
            }
        };
        // On the main thread the toast shows at once; otherwise it is posted, so it appears later
        // and in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /**
     * Depth-first, in child order. For example, a layout holding [ImageView, FrameLayout[TextView
     * A], TextView B] yields A, because the FrameLayout is searched before B is reached.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int duration(boolean isLong) {
        return isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static void showToast(CharSequence text) {
        toast(null, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(CharSequence text, int layoutRes) {
        toast(null, text, Toast.LENGTH_SHORT, layoutRes);
    }

    public static void showToast(Context context, CharSequence text, boolean isLong) {
        toast(context, text, duration(isLong), 0);
    }

    /** duration is a Toast length (LENGTH_SHORT / LENGTH_LONG). */
    public static void showToast(Context context, CharSequence text, int duration) {
        // Any int is passed to Toast as the duration; no mapping happens here.
        toast(context, text, duration, 0);
    }

    public static void showToast(Context context, int resId, boolean isLong) {
        // The string is resolved against the given context, or the application context when none
        // is given; if both are null, nothing is shown.
        Context ctx = context != null ? context : AppContextHolder.getAppContext();
        if (ctx != null) {
            toast(ctx, ctx.getString(resId), duration(isLong), 0);
        }
    }

    public static void showResToast(Context context, int resId, boolean isLong) {
        showToast(context, resId, isLong);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void show(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    public static void show(Context context, int textRes, boolean isLong) {
        // Unlike showToast(Context, int, boolean), this calls getString on the context directly,
        // so the context must not be null.
        showToast(context, context.getString(textRes), isLong);
    }

    /** A toast with the given layout (0 = the system toast). */
    public static void show(Context context, int layoutRes, CharSequence text, boolean isLong) {
        toast(context, text, duration(isLong), layoutRes);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(Context context, CharSequence text, boolean isLong) {
        showToast(context, text, isLong);
    }

    // ---------------------------------------------------------------- waiting dialog

    public void showWaitingDialog(Activity activity, CharSequence message) {
        // No title, and both back and outside taps close it; there is no cancel listener.
        showWaitingDialog(activity, null, message, true, true, null);
    }

    public void showWaitingDialog(Activity activity, CharSequence message, boolean cancelable) {
        // One flag drives both ways of closing: cancelable false also keeps outside taps from
        // closing it.
        showWaitingDialog(activity, null, message, cancelable, cancelable, null);
    }

    public void showLoading(Activity activity, CharSequence message) {
        showWaitingDialog(activity, message);
    }

    @SuppressWarnings("deprecation")
    public Dialog showWaitingDialog(Activity activity, CharSequence title, CharSequence message, boolean cancelable,
                                    boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // With no usable activity, it returns null and leaves any waiting dialog already showing
        // untouched.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Closes the previous waiting dialog first, so repeated calls never stack progress
        // dialogs.
        dismissWaitingDialog();
        // Named in full because this package has a ProgressDialog class of its own.
        android.app.ProgressDialog d = new android.app.ProgressDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            d.setTitle(title);
        }
        d.setMessage(message);
        d.setIndeterminate(true);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        d.setOnCancelListener(cancelListener);
        // Recorded only once the dialog is sure to be shown, so an early return keeps the earlier
        // activity.
        this.activity = activity;
        waitingDialog = d;
        d.show();
        return d;
    }

    public boolean isWaitingDialogShowing() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public boolean isWaitingShowing() {
        return isWaitingDialogShowing();
    }

    public void dismissWaitingDialog() {
        safeDismiss(waitingDialog);
        waitingDialog = null;
    }

    // ---------------------------------------------------------------- message dialogs

    public void showDialog(Activity activity, CharSequence leftText, CharSequence rightText, DialogButtonListener listener,
                           CharSequence message) {
        // The argument order differs between these overloads: the message is last here and second
        // in the next one, which has no right button.
        showDialog(activity, null, leftText, rightText, listener, message);
    }

    public void showDialog(Activity activity, CharSequence message, CharSequence leftText, DialogButtonListener listener) {
        showDialog(activity, null, leftText, null, listener, message);
    }

    /** title, left and right button texts; an empty text hides its part. */
    public void showDialog(Activity activity, CharSequence title, CharSequence leftText, CharSequence rightText,
                           DialogButtonListener listener) {
        showDialog(activity, title, leftText, rightText, listener, null);
    }

    public void showDialog(Activity activity, CharSequence title, CharSequence leftText, CharSequence rightText,
                           DialogButtonListener listener, CharSequence message) {
        // The dialog is not returned; it can be closed later through dismissDialog() or dismiss().
        messageDialog(activity).title(title).leftButton(leftText).rightButton(rightText).listener(listener)
                .message(message).show();
    }

    /**
     * Full form: title, button texts, listener, message, whether back and outside taps close it,
     * and what runs when it is closed that way.
     */
    public Dialog showDialog(Activity activity, CharSequence title, CharSequence leftText, CharSequence rightText,
                             DialogButtonListener listener, CharSequence message, boolean cancelable,
                             boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // d is null when the activity is null or finishing, so the listener is only set on a
        // dialog that was really shown.
        Dialog d = messageDialog(activity).title(title).leftButton(leftText).rightButton(rightText).listener(listener)
                .message(message).cancelable(cancelable).canceledOnTouchOutside(canceledOnTouchOutside).show();
        // Set after show(), so it only affects later cancels.
        if (d != null && cancelListener != null) {
            d.setOnCancelListener(cancelListener);
        }
        return d;
    }

    public MessageDialogBuilder messageDialog(Activity activity) {
        // A fresh builder on each call, bound to this helper, so its show() replaces this helper's
        // message dialog.
        return new MessageDialogBuilder(this, activity);
    }

    /** Fluent form of a message dialog: attachActivity(a).setTitle(..)...show(). */
    public CommonDialog attachActivity(Activity activity) {
        return new CommonDialog(this, activity);
    }

    public CommonDialog setActivity(Activity activity) {
        return attachActivity(activity);
    }

    public void dismissDialog() {
        safeDismiss(messageDialog);
        messageDialog = null;
    }

    /** Closes every dialog this helper shows. */
    public void dismiss() {
        // Closes each kind in turn; a kind that is not showing is skipped by safeDismiss, and
        // every field ends up null.
        dismissDialog();
        dismissWaitingDialog();
        dismissListDialog();
        dismissViewDialog();
    }

    /** The left (negative) and right (positive) buttons, each when it has a text, told to listener. */
    private static void setButtons(AlertDialog.Builder b, CharSequence left, CharSequence right,
                                   final DialogButtonListener listener) {
        // Left becomes the platform negative button and right the positive one. An empty or null
        // text leaves that button out. The platform AlertDialog closes itself after the click.
        if (!TextUtils.isEmpty(left)) {
            b.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.OnLeftButtonClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(right)) {
            b.setPositiveButton(right, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.OnRightButtonClick();
                    }
                }
            });
        }
    }

    Dialog showMessageDialog(Activity activity, CharSequence title, CharSequence message, CharSequence left,
                             CharSequence right, final DialogButtonListener listener, boolean cancelable,
                             boolean canceledOnTouchOutside, boolean showClose) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A new message dialog replaces the one this helper already shows.
        dismissDialog();
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            b.setMessage(message);
        }
        setButtons(b, left, right, listener);
        // Extra neutral button with a fixed label and no listener, so tapping it only closes the
        // dialog and tells the listener nothing.
        if (showClose) {
            b.setNeutralButton("\u00d7", null);
        }
        b.setCancelable(cancelable);
        AlertDialog d = b.create();
        // Set on the created dialog because AlertDialog.Builder has no setter for it.
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.activity = activity;
        messageDialog = d;
        d.show();
        return d;
    }

    // ---------------------------------------------------------------- list dialogs

    public Dialog showListDialog(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                               DialogButtonListener buttonListener, List<? extends CharSequence> items,
                               ItemSelectListener listener) {
        // Returns listDialog as showList left it.
        showList(activity, title, left, right, buttonListener, items, listener, false);
        return listDialog;
    }

    /** The same list with a cancel row at its end. */
    public void showListDialogWithCancel(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                         DialogButtonListener buttonListener, List<? extends CharSequence> items,
                                         ItemSelectListener listener) {
        showList(activity, title, left, right, buttonListener, items, listener, true);
    }

    /** The same, and cancelListener runs when the list is closed without a choice. */
    public void showListDialogWithCancel(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                         DialogButtonListener buttonListener, List<? extends CharSequence> items,
                                         ItemSelectListener listener, DialogInterface.OnCancelListener cancelListener) {
        // Attached after showList has shown the dialog; it runs both for back or outside taps and
        // for the appended row, which calls cancel().
        showList(activity, title, left, right, buttonListener, items, listener, true);
        if (listDialog != null && cancelListener != null) {
            listDialog.setOnCancelListener(cancelListener);
        }
    }

    private void showList(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                          final DialogButtonListener buttonListener, List<? extends CharSequence> items,
                          final ItemSelectListener listener, boolean withCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissListDialog();
        // A copy, so the caller's list is never changed and the extra row can be appended; null
        // items give an empty list.
        final List<CharSequence> rows = new ArrayList<>();
        if (items != null) {
            rows.addAll(items);
        }
        // Counted before the extra row is appended, so any index at or past count is that row. For
        // example, items [A, B] with withCancel give rows [A, B, extra] and count 2: tapping index
        // 2 cancels, and tapping index 1 reports onItemSelected(1).
        final int count = rows.size();
        if (withCancel) {
            rows.add("\u53d6\u6d88");
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        b.setItems(rows.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= count) {
                    // cancel() fires the OnCancelListener, so a tap on the extra row is reported
                    // as a cancel and not as a choice.
                    dialog.cancel();
                }
                // Clears the field before the listener runs, so a listener that opens a new list
                // dialog is not dismissed right after.
                dismissListDialog();
                if (which < count && listener != null) {
                    listener.onItemSelected(which);
                }
            }
        });
        setButtons(b, left, right, buttonListener);
        // The activity is recorded, and the dialog stored before show(), so dismissListDialog can
        // close it at any time.
        this.activity = activity;
        listDialog = b.create();
        listDialog.show();
    }

    public void dismissListDialog() {
        safeDismiss(listDialog);
        listDialog = null;
    }

    // ---------------------------------------------------------------- view dialogs

    public ViewDialogBuilder viewDialog(Activity activity) {
        return new ViewDialogBuilder(this, activity);
    }

    /**
     * A dialog that shows the given view, with optional title and buttons. animStyle 0 keeps the
     * default window animation; style may be null.
     */
    public Dialog showViewDialog(Activity activity, CharSequence title, CharSequence left, CharSequence right,
                                 final DialogButtonListener listener, View view, boolean cancelable,
                                 boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                 int animStyle, boolean fullWidth, DialogStyle style) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A new view dialog replaces the one this helper already shows.
        dismissViewDialog();
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        if (view != null) {
            // A View can have only one parent, and adding it to the dialog while it is still
            // attached elsewhere throws; detaching it first lets the same view be shown again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            b.setView(view);
        }
        setButtons(b, left, right, listener);
        b.setCancelable(cancelable);
        // Set on the builder here, unlike showDialog, so it is in place before the dialog is
        // shown.
        b.setOnCancelListener(cancelListener);
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The style is applied to the created dialog before show(); its effect is up to
        // DialogStyle.
        if (style != null) {
            style.apply(d);
        }
        // 0 keeps the default window animation; a window is needed to set one.
        if (animStyle != 0 && d.getWindow() != null) {
            d.getWindow().setWindowAnimations(animStyle);
        }
        this.activity = activity;
        viewDialog = d;
        d.show();
        // Done after show(), so the full width applies to the window as it is shown, with the
        // height still following the content.
        if (fullWidth && d.getWindow() != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    public void dismissViewDialog() {
        safeDismiss(viewDialog);
        viewDialog = null;
    }

    /** Whether any dialog of this helper is showing. */
    public boolean isShowing() {
        // True if any of the four dialogs is showing; a stored dialog that the platform closed,
        // for example after a button click, counts as not showing.
        return isShown(waitingDialog) || isShown(messageDialog) || isShown(listDialog) || isShown(viewDialog);
    }

    private static boolean isShown(Dialog d) {
        return d != null && d.isShowing();
    }

    /**
     * The last activity passed to a show that succeeded; it can be set even when every dialog has
     * been closed.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Only a dialog that is showing is dismissed; null or already closed dialogs are skipped, and
     * a failing dismiss is swallowed.
     */
    private static void safeDismiss(Dialog d) {
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (Throwable ignore) {
                // the window may already be gone with its activity
            }
        }
    }

    /** Builder of a message dialog: title, message (description), buttons, listener, then show(). */
    public static class MessageDialogBuilder {
        /**
         * Its fields are package-private, and instances come from messageDialog(). Defaults:
         * closable by back and outside taps, no close button, no listener.
         */
        final LoadingDialog owner;
        final Activity activity;
        CharSequence title;
        CharSequence message;
        CharSequence left;
        CharSequence right;
        DialogButtonListener listener;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        boolean showClose;

        MessageDialogBuilder(LoadingDialog owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        public MessageDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder message(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Alias of message, so both names write the same field.
         */
        public MessageDialogBuilder description(CharSequence message) {
            return message(message);
        }

        public MessageDialogBuilder leftButton(CharSequence text) {
            this.left = text;
            return this;
        }

        public MessageDialogBuilder rightButton(CharSequence text) {
            this.right = text;
            return this;
        }

        public MessageDialogBuilder listener(DialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Adapts the lower-case DialogUtil interface to DialogButtonListener, mapping left to left
         * and right to right; null clears the listener.
         */
        public MessageDialogBuilder clickListener(final DialogUtil.ButtonClickListener listener) {
            this.listener = listener == null ? null : new DialogButtonListener() {
                @Override
                public void OnLeftButtonClick() {
                    listener.onLeftButtonClick();
                }

                @Override
                public void OnRightButtonClick() {
                    listener.onRightButtonClick();
                }
            };
            return this;
        }

        public MessageDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder canceledOnTouchOutside(boolean value) {
            this.canceledOnTouchOutside = value;
            return this;
        }

        public MessageDialogBuilder showCloseIcon(boolean show) {
            this.showClose = show;
            return this;
        }

        /**
         * Returns null, and shows nothing, when the activity is null or finishing; otherwise the
         * message dialog replaces the helper's current one.
         */
        public Dialog show() {
            return owner.showMessageDialog(activity, title, message, left, right, listener, cancelable,
                    canceledOnTouchOutside, showClose);
        }
    }

    /** Builder of a dialog that shows one view. */
    public static class ViewDialogBuilder {
        /**
         * Its show() always passes no buttons, no cancel listener, animStyle 0, wrap-content width
         * and no DialogStyle, so only the title, the view and the two close flags can be chosen.
         */
        final LoadingDialog owner;
        final Activity activity;
        CharSequence title;
        View view;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        ViewDialogBuilder(LoadingDialog owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        public ViewDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public ViewDialogBuilder view(View view) {
            this.view = view;
            return this;
        }

        public ViewDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ViewDialogBuilder canceledOnTouchOutside(boolean value) {
            this.canceledOnTouchOutside = value;
            return this;
        }

        public Dialog show() {
            return owner.showViewDialog(activity, title, null, null, null, view, cancelable, canceledOnTouchOutside,
                    null, 0, false, null);
        }
    }
}

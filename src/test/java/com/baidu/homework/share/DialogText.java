package com.baidu.homework.share;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Whether a shown dialog has a visible text. */
final class DialogText {

    private DialogText() {
    }

    static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    static void dump() {
        System.out.println("DUMP dialogs " + ShadowDialog.getShownDialogs().size() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("DUMP dialog " + dialog + " showing " + dialog.isShowing());
            if (dialog.getWindow() != null) dump(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void dump(View v, String indent) {
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof android.widget.AdapterView ? " adapterCount=" + (((android.widget.AdapterView<?>) v).getAdapter() == null ? -1 : ((android.widget.AdapterView<?>) v).getAdapter().getCount()) : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

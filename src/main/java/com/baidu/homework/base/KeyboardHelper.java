/*
 * Thin wrappers over InputMethodManager; showKeyboard is the same as showSoftInput, and a null
 * view or activity makes either direction do nothing.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyboardHelper {

    /** Focuses the view and opens the keyboard for it. */
    public static void showSoftInput(View view, Context context) {
        if (view == null) {
            return;
        }
        // Without a given context the view's own one is used to reach the input method service.
        Context c = context != null ? context : view.getContext();
        // These let requestFocus succeed even for a view that was not focusable before the call.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    /** Closes the keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window's token, so that window's
        // keyboard can still be closed.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

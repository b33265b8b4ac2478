/*
 * Finds text in the dialogs that Robolectric records as shown, and taps list items by that text.
 * Both entry points rest on a depth-first search. The search skips dialogs that are no longer
 * showing and any view that is not VISIBLE, and it returns the first TextView whose text equals
 * the given string exactly. tapItem then climbs from that TextView to the row that is a direct
 * child of an AdapterView and clicks through the list, so the list's item handler runs.
 */
package com.baidu.homework.share;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradenor.bfsports.AppStart;

import org.robolectric.shadows.ShadowDialog;

/** The texts of the dialogs shown, and taps on the items of their lists (a grid item is clicked through its list). */
final class DialogText {

    private DialogText() {
    }

    static boolean shows(String text) {
        return find(text) != null;
    }

    /** Taps the list item that shows {@code text}, as a finger on it does. */
    static boolean tapItem(String text) {
        View view = find(text);
        // Climbs until the view's parent is the AdapterView, making the view the row whose
        // position the list can resolve; reaching a parent that is not a View (the window root)
        // ends the climb with null.
        while (view != null && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) return false;
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Uses the list's own item-click path with the row's position and id, rather than clicking
        // the TextView.
        boolean clicked = list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // The item handler may post work, so idling runs it before the caller checks the results.
        AppStart.idle();
        return clicked;
    }

    private static View find(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View found = find(dialog.getWindow().getDecorView(), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so the search does not go down into it.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters with any CharSequence, so styled (spanned) text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * A ClickableSpan that paints its text in the given colour without an underline and, on a tap,
 * starts the stored intent from the stored activity.
 */
package com.dradenor.sports.widget.span;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in a text: drawn in {@code color} without underline; a tap starts {@code intent} from the activity. */
public class UrlClickSpan extends ClickableSpan {

    private final int color;
    private final Activity activity;
    private final Intent intent;

    public UrlClickSpan(int color, Activity activity, Intent intent) {
        this.color = color;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        // A null activity or intent, or an activity that is finishing, makes the tap do nothing.
        if (activity != null && intent != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan would otherwise apply.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}

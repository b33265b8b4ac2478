/*
 * A web view that reports every touch event as unhandled, because onTouchEvent always returns
 * false.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class JumpWebView extends WebView {
    public JumpWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public JumpWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.webkit.WebView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false without calling super skips WebView's own touch handling on this path.
        return false;
    }
}

/*
 * Builds one StateView over the given main view at construction and passes each showView call
 * straight to it, returning the same StateView from getStatusView.
 */
package com.baidu.homework.common.ui.list.core;

import android.content.Context;
import android.view.View;

/**
 * The state switcher of a web page (see {@link StateView}).
 */
public class StatusViewHelper {

    private final StateView stateView;

    public StatusViewHelper(Context context, View mainView, View.OnClickListener reloadListener) {
        stateView = new StateView(context, mainView, reloadListener);
    }

    public StateView getStatusView() {
        return stateView;
    }

    public void showView(StateView.ViewType type) {
        stateView.showView(type);
    }
}

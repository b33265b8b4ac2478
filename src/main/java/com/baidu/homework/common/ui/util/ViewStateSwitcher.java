package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.view.View;

import com.baidu.homework.common.ui.list.core.StateView;

/**
 * Switches a screen's main view between its states (see {@link StateView}).
 */
public class ViewStateSwitcher {

    private final StateView stateView;

    public ViewStateSwitcher(Context context, View mainView, View.OnClickListener reloadListener) {
        stateView = new StateView(context, mainView, reloadListener);
    }

    public void showView(StateView.ViewType type) {
        stateView.showView(type);
    }

    public StateView getStatusView() {
        return stateView;
    }
}

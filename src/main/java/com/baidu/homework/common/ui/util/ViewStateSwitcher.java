/*
 * Owns one StateView made over the given main view and forwards each showView call to it.
 */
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

    /** Background of the state pages, from a colour resource. */
    public void setBackgroundColor(int colorRes) {
        // colorRes goes to setBackgroundResource, so it must be a resource id; a raw colour int
        // would be taken as an id.
        stateView.setBackgroundResource(colorRes);
    }

    public StateView getStatusView() {
        return stateView;
    }
}

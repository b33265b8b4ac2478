/*
 * Wraps one StateView around a main view and maps its own ViewState values onto
 * StateView.ViewType, so callers switch states without using StateView's enum; the StateView is
 * made in the constructor and kept for the controller's life.
 */
package com.baidu.homework.common.ui.list.core;

import android.content.Context;
import android.view.View;

/**
 * Switches a list or page between content, loading, error, no-network and empty states
 * (see {@link StateView}).
 */
public class ListStateController {

    public enum ViewState {
        MAIN_VIEW(StateView.ViewType.MAIN_VIEW),
        LOADING_VIEW(StateView.ViewType.LOADING_VIEW),
        ERROR_VIEW(StateView.ViewType.ERROR_VIEW),
        NO_NETWORK_VIEW(StateView.ViewType.NO_NETWORK_VIEW),
        EMPTY_VIEW(StateView.ViewType.EMPTY_VIEW);

        /**
         * The StateView value each state is shown as; the mapping is one to one.
         */
        final StateView.ViewType type;

        ViewState(StateView.ViewType type) {
            this.type = type;
        }
    }

    private final StateView stateView;

    public ListStateController(Context context, View mainView, View.OnClickListener reloadListener) {
        stateView = new StateView(context, mainView, reloadListener);
    }

    public void showViewState(ViewState state) {
        stateView.showView(state.type);
    }

    public StateView getStatusView() {
        return stateView;
    }
}

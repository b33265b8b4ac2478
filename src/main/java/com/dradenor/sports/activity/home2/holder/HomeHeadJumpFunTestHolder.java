package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.bfsports.R;

/**
 * Top jump-fun test row (view type 2, page types A/C): the same three linked images as
 * {@link HomeHeadJumpFunHolder}, in the test row's layout.
 */
public final class HomeHeadJumpFunTestHolder extends HomeHeadJumpFunHolder {
    public HomeHeadJumpFunTestHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_head_jump_fun_test_holder_layout);
    }
}

/*
 * Returns the fragment it was built with on every invoke, so HomeFragment's view model lookup uses
 * that fragment as its owner.
 */
package com.dradenor.sports.activity.home;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeFragment$b extends Lambda implements Function0 {
    final Fragment fragment;

    public HomeFragment$b(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public Object invoke() {
        return getFragment();
    }
}

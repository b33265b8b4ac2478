/*
 * Returns one fixed fragment each time it is invoked. HomeFragmentV2 passes one wrapping itself as
 * the owner producer to both the store and the factory provider, which scopes its view model to
 * that fragment.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

public final class FragmentProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public Object invoke() {
        return getFragment();
    }

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

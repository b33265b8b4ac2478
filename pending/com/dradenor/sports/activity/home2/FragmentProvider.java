package com.dradenor.sports.activity.home2;

import a.f.a.a_2;
import a.f.b.o;

import androidx.fragment.app.Fragment;

/**
 * Returns the wrapped fragment, which serves as both view model store owner and factory source.
 */
public final class FragmentProvider extends o implements a_2 {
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

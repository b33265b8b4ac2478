/*
 * Supplies the factory half of HomeFragment's lazy view model lookup. It reads the owner from the
 * same producer that HomeFragment$c uses, so the store and the factory come from one owner.
 */
package com.dradenor.sports.activity.home;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeFragment$d extends Lambda implements Function0 {
    final Fragment fragment;
    final Function0 $ownerProducer;

    public HomeFragment$d(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.$ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return getViewModelFactory();
    }

    // Uses the owner's default factory when it has one, otherwise the fragment's
    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory factory;
        Object owner = this.$ownerProducer.invoke();
        // An owner without a default factory is treated as null, so the fragment fallback applies;
        // it also applies when the owner returns a null factory.
        if (!(owner instanceof HasDefaultViewModelProviderFactory)) {
            owner = null;
        }
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) owner;
        if (hasDefaultViewModelProviderFactory == null || (factory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }
        // In HomeFragment the producer returns the same fragment that is captured here, so either
        // branch yields that fragment's default factory; a null result from the fallback fails
        // this check.
        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }
}

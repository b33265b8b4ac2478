/*
 * Produces the ViewModelProvider.Factory for HomeFragmentV2's lazily created view model. It asks
 * the owner producer for its owner and takes that owner's default factory, falling back to the
 * fragment's own default factory; the lookup repeats each time invoke runs.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    final Function0 ownerProducer;
    final Fragment fragment;

    // Uses the owner's default factory when it has one, else the fragment's.
    public final ViewModelProvider.Factory getViewModelFactory() {
        Object owner = this.ownerProducer.invoke();
        // An owner that is not a HasDefaultViewModelProviderFactory leaves the factory null, which
        // sends control to the fragment fallback below.
        boolean hasDefault = owner instanceof HasDefaultViewModelProviderFactory;
        ViewModelProvider.Factory factory = null;
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory;
        if (hasDefault) {
            hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) owner;
        } else {
            hasDefaultViewModelProviderFactory = null;
        }
        if (hasDefaultViewModelProviderFactory != null) {
            factory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory();
        }
        if (factory == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }
        // Throws if the fallback also yields null, rather than handing null to the view model
        // lazy.
        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }

    @Override
    public Object invoke() {
        return getViewModelFactory();
    }

    public ViewModelFactoryProvider(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }
}

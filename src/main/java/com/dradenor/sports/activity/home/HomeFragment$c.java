/*
 * Produces the ViewModelStore for HomeFragment's lazy view model by calling the owner producer on
 * each invoke and reading that owner's store.
 */
package com.dradenor.sports.activity.home;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeFragment$c extends Lambda implements Function0 {
    final Function0 $ownerProducer;

    public HomeFragment$c(Function0 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }

    public final ViewModelStore getViewModelStore() {
        // The cast needs the producer to return a ViewModelStoreOwner, which a Fragment is; a null
        // store fails the not-null check below.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}

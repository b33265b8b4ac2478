/*
 * Supplies the ViewModelStore for HomeFragmentV2's view model by asking the owner producer for its
 * owner each time it is invoked. With the fragment wrapped by FragmentProvider, the view model
 * lives in that fragment's store.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Function0 ownerProducer;

    public final ViewModelStore provideViewModelStore() {
        // The owner must be a ViewModelStoreOwner, or this cast throws.
        ViewModelStore it = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(it, "ownerProducer().viewModelStore");
        return it;
    }

    @Override
    public Object invoke() {
        return provideViewModelStore();
    }

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}

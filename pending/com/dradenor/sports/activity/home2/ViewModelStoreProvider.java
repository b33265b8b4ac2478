package com.dradenor.sports.activity.home2;

import a.f.a.a_2;
import a.f.b.n;
import a.f.b.o;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Supplies the store of the owner the producer returns. The cast fails if that owner is not a
 * ViewModelStoreOwner.
 */
public final class ViewModelStoreProvider extends o implements a_2 {
    final a_2 ownerProducer;

    public final ViewModelStore provideViewModelStore() {
        ViewModelStore it = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        n.b(it, "ownerProducer().viewModelStore");
        return it;
    }

    @Override
    public Object invoke() {
        return provideViewModelStore();
    }

    public ViewModelStoreProvider(a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}

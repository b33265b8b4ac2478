package com.dradenor.sports.activity.home;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import b.f.a.a_2;
import b.f.b.l;
import b.f.b.m;

public final class HomeFragment$c extends m implements a_2 {
    final a_2 $ownerProducer;

    public HomeFragment$c(a_2 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        return getViewModelStore();
    }

    /**
     * Asks the owner for its store on every call. With HomeFragment$b as producer, that is the
     * fragment's own ViewModelStore.
     */
    public final ViewModelStore getViewModelStore() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        l.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}

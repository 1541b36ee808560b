package com.norvira.clickcollect;

import androidx.activity.ComponentActivity;

import p0.v.b.a;
import p0.v.c.k;
import p0.v.c.l;

// Supplies the activity's view model store as the owner for the view model lookup.
public final class StoreOwnerProvider extends l implements a {

    public final ComponentActivity activity;

    @Override
    public Object a() {
        k.e(this.activity, "storeOwner");
        // Wraps the activity's own store, scoping the view model to this activity's lifetime.
        return new s0.b.b.a.a(this.activity.getViewModelStore(), this.activity);
    }

    public StoreOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}

package com.norvira.clickcollect;

import androidx.activity.ComponentActivity;

import app.core.clickcollect.ClickAndCollectViewModel;
import e.f.b.x.n.g;

import p0.v.b.a;
import p0.v.c.l;
import p0.v.c.u;

// Lazily resolves the click-and-collect view model for the activity.
public final class ViewModelProvider extends l implements a {

    public final ComponentActivity activity;
    public final a storeOwnerProvider;

    @Override
    public Object a() {
        // Looked up by class with the store owner given at construction, so repeated calls within
        // one activity return the same instance.
        return g.l0(this.activity, null, null, this.storeOwnerProvider, u.a(ClickAndCollectViewModel.class), null);
    }

    public ViewModelProvider(ComponentActivity componentActivity, s0.b.c.l.a qualifier, a state, a storeOwnerProvider, a parameters) {
        super(0);
        this.activity = componentActivity;
        this.storeOwnerProvider = storeOwnerProvider;
    }
}

package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import i0.q.e0;

import p0.v.b.a;
import p0.v.c.l;

public final class ViewModelStoreProvider extends l implements a {
    public final ComponentActivity $this_sharedViewModel;

    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.$this_sharedViewModel = componentActivity;
    }

    /**
     * Built fresh on each call by pairing the activity's current ViewModelStore with the activity
     * itself.
     */
    @Override
    public Object a() {
        ComponentActivity componentActivity = this.$this_sharedViewModel;
        e0 viewModelStore = componentActivity.getViewModelStore();
        return new s0.b.b.a.a(viewModelStore, componentActivity);
    }
}

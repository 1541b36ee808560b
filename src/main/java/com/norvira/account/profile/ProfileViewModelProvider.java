package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import app.core.account.profile.ProfileViewModel;

import e.f.b.x.n.g;

import p0.v.b.a;
import p0.v.c.l;
import p0.v.c.u;

public final class ProfileViewModelProvider extends l implements a {
    public final a $storeProducer;
    public final ComponentActivity $this_viewModel;

    /**
     * Keeps only the activity and storeProducer. qualifier, function0 and parameters are not
     * stored, so passing them changes nothing.
     */
    public ProfileViewModelProvider(ComponentActivity componentActivity, s0.b.c.l.a qualifier, a function0, a storeProducer, a parameters) {
        super(0);
        this.$this_viewModel = componentActivity;
        this.$storeProducer = storeProducer;
    }

    @Override
    public Object a() {
        return g.l0(this.$this_viewModel, null, null, this.$storeProducer, u.a(ProfileViewModel.class), null);
    }
}

package com.norvira.account.profile;

import android.content.ComponentCallbacks;

import app.core.payment.AccountPaymentViewModel;

import e.f.b.x.n.g;

import p0.v.b.a;
import p0.v.c.l;
import p0.v.c.u;

public final class AppViewModelProvider extends l implements a {
    public final ComponentCallbacks $this_inject;

    /**
     * Only the component is stored. qualifier and function0 are accepted but ignored.
     */
    public AppViewModelProvider(ComponentCallbacks componentCallbacks, s0.b.c.l.a qualifier, a function0) {
        super(0);
        this.$this_inject = componentCallbacks;
    }

    @Override
    public final Object a() {
        // Resolves AccountPaymentViewModel by class, passing no qualifier or parameters.
        return g.i0(this.$this_inject).a.a().a(u.a(AccountPaymentViewModel.class), null, null);
    }
}

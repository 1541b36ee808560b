package com.norvira.account.profile;

import android.content.ComponentCallbacks;

import app.shared.data.AccountPaymentViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves the shared AccountPaymentViewModel from the dependency container reached through the
 * component, with no qualifier or parameters. The qualifier and parameter arguments are ignored.
 */
public final class ProfileStoreProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    public ProfileStoreProvider(ComponentCallbacks callbacks, s0.b.c.l.a qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        return g.i0(componentCallbacks).a.a().a(Reflection.a(AccountPaymentViewModel.class), null, null);
    }
}

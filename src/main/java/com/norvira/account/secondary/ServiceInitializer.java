package com.norvira.account.secondary;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import s0.b.c.l.a;

/**
 * Resolves an AccountPaymentViewModel from the container reached through callbacks. qualifier and
 * parameters are not stored, so invoke() always passes null for both.
 */
public final class ServiceInitializer extends Lambda implements Function0 {

    public final ComponentCallbacks callbacks;

    public ServiceInitializer(ComponentCallbacks callbacks, a qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        return g.i0(this.callbacks).a.a().a(Reflection.a(AccountPaymentViewModel.class), null, null);
    }
}

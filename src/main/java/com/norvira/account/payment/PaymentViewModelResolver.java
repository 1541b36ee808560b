package com.norvira.account.payment;

import android.content.ComponentCallbacks;

import app.ui.user.AccountPaymentViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Only the component is kept; the qualifier and parameters passed in are dropped.
 */
public final class PaymentViewModelResolver extends Lambda implements Function0<Object> {
    public final ComponentCallbacks componentCallbacks;

    public PaymentViewModelResolver(ComponentCallbacks componentCallbacks, s0.b.c.l.a qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Looks up AccountPaymentViewModel by class, always with null for both qualifier and
        // parameters.
        return g.i0(this.componentCallbacks).a.a().a(Reflection.a(AccountPaymentViewModel.class), null, null);
    }
}

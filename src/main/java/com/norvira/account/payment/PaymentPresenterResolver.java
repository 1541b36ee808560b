package com.norvira.account.payment;

import androidx.activity.ComponentActivity;

import app.ui.account.payment.AccountPaymentPresenter;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Keeps only the activity and owner provider; qualifier, state provider and parameters are
 * dropped.
 */
public final class PaymentPresenterResolver extends Lambda implements Function0<Object> {
    public final ComponentActivity activity;

    public final Function0 ownerProvider;

    public PaymentPresenterResolver(ComponentActivity componentActivity, s0.b.c.l.a qualifier, Function0 stateProvider, Function0 ownerProvider, Function0 parameters) {
        super(0);
        this.activity = componentActivity;
        this.ownerProvider = ownerProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Looks up AccountPaymentPresenter by class, passing null for the dropped arguments.
        return g.l0(this.activity, null, null, this.ownerProvider, Reflection.a(AccountPaymentPresenter.class), null);
    }
}

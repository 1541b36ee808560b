package com.norvira.account.payment;

import androidx.activity.ComponentActivity;

import app.main.ui.payment.PaymentViewModel;

import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazily obtains PaymentViewModel scoped to the store that ownerProducer returns. The qualifier,
 * state and parameter arguments are dropped, so null is always passed in their place.
 */
public final class PaymentViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    public PaymentViewModelProvider(ComponentActivity componentActivity, s0.b.c.l.a qualifier, Function0 stateProducer, Function0 ownerProducer, Function0 parameters) {
        super(0);
        this.activity = componentActivity;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        return g.l0(this.activity, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(PaymentViewModel.class), null);
    }
}

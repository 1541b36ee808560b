package com.norvira.account.subscription;

import androidx.activity.ComponentActivity;

import app.core.account.subscription.AccountViewModel;

import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves an AccountViewModel for the activity, using ownerProducer to decide which store owner
 * is used.
 */
public final class SubscriptionViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    @Override
    public Object invoke() {
        return g.l0(activity, null, null, ownerProducer, Reflection.a(AccountViewModel.class), null);
    }

    /**
     * Only activity and owner are kept. The qualifier, state and parameters arguments are dropped,
     * and invoke passes null in their place.
     */
    public SubscriptionViewModelProvider(ComponentActivity activity, s0.b.c.l.a qualifier, Function0 state,
            Function0 owner, Function0 parameters) {
        super(0);
        this.activity = activity;
        this.ownerProducer = owner;
    }
}

package com.norvira.account.subscription;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves an AccountPaymentViewModel from the given callbacks. The qualifier and parameters
 * arguments are not kept, and null is passed for both.
 */
public final class CouponViewModelProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        return g.i0(callbacks).a.a().a(Reflection.a(AccountPaymentViewModel.class), null, null);
    }

    /**
     * Only callbacks is stored; qualifier and parameters are dropped.
     */
    public CouponViewModelProvider(ComponentCallbacks callbacks, s0.b.c.l.a qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }
}

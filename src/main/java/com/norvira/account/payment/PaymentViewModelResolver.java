/*
 * Supplier behind the activity's view model Lazy. On invoke, it asks the Koin container reached
 * through the given component for AccountPaymentViewModel, with no qualifier and no parameters.
 * This is a plain Koin get, not tied to a ViewModelStore, so the instance lives as long as its
 * Koin definition says.
 */
package com.norvira.account.payment;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PaymentViewModelResolver extends Lambda<Object> implements Function0<Object> {
    public final ComponentCallbacks componentCallbacks;

    public PaymentViewModelResolver(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(this.componentCallbacks).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

/*
 * Supplier behind the activity's presenter Lazy. On invoke, Koin fetches or creates
 * AccountPaymentPresenter as an Android ViewModel in the store given by ownerProvider. The
 * qualifier, state and parameter arguments are accepted but not stored, and nulls are passed to
 * Koin in their place.
 */
package com.norvira.account.payment;

import androidx.activity.ComponentActivity;

import app.ui.account.payment.AccountPaymentPresenter;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PaymentPresenterResolver extends Lambda<Object> implements Function0<Object> {
    public final ComponentActivity activity;

    public final Function0 ownerProvider;

    public PaymentPresenterResolver(ComponentActivity componentActivity, Qualifier qualifier, Function0 stateProvider, Function0 ownerProvider, Function0 parameters) {
        // Arity 0, matching Function0.
        super(0);
        this.activity = componentActivity;
        this.ownerProvider = ownerProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return ActivityExtKt.getViewModel(this.activity, null, null, this.ownerProvider, Reflection.getOrCreateKotlinClass(AccountPaymentPresenter.class), null);
    }
}

/*
 * Resolves PaymentViewModel through Koin's activity getViewModel. The owner comes from
 * ownerProducer, which in the activity supplies that activity's own ViewModelStore, so the
 * instance follows that store's lifetime across recreation. The qualifier, state and parameter
 * arguments are not stored and go to Koin as null.
 */
package com.norvira.account.payment;

import androidx.activity.ComponentActivity;

import app.main.ui.payment.PaymentViewModel;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PaymentViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    public PaymentViewModelProvider(ComponentActivity componentActivity, Qualifier qualifier, Function0 stateProducer, Function0 ownerProducer, Function0 parameters) {
        super(0);
        this.activity = componentActivity;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        // Called through the activity's lazy, so this lookup normally runs once per activity
        // instance.
        return ActivityExtKt.getViewModel(this.activity, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(PaymentViewModel.class), null);
    }
}

/*
 * A no-argument function that fetches AccountPaymentViewModel from the Koin instance reached
 * through the given component. storeModule declares that type with single, so every invoke returns
 * the same object.
 */
package com.norvira.account.subscription;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AccountPaymentViewModelProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }

    public AccountPaymentViewModelProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }
}

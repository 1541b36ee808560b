/*
 * Supplies the AccountPaymentViewModel lazily for IntroActivity's session view model: on invoke,
 * Koin is found through the stored ComponentCallbacks and the instance is fetched from the root
 * scope.
 */
package com.norvira.intro;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class SessionViewModelProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    /**
     * Only the callbacks are stored; the qualifier and parameters are dropped, and invoke passes
     * null for both, so Koin resolves the unqualified definition.
     */
    public SessionViewModelProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = componentCallbacks;
    }

    // Resolves the view model through Koin
    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(callbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

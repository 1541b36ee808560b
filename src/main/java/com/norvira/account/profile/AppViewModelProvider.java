/*
 * Supplies the AccountPaymentViewModel for a lazy field by asking the Koin container, reached from
 * the stored component, for that class with no qualifier or parameters.
 */
package com.norvira.account.profile;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class AppViewModelProvider extends Lambda implements Function0 {
    public final ComponentCallbacks component;

    public AppViewModelProvider(ComponentCallbacks component, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = component;
    }

    @Override
    public final Object invoke() {
        // Each call performs a new container lookup; the lazy field wrapping this provider is what
        // keeps one result.
        return ComponentCallbackExtKt.getKoin(this.component).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

/*
 * Looks up the shared AccountPaymentViewModel in the Koin container reached from the given
 * component on each invoke; the activity wraps it in a lazy so this happens once.
 */
package com.norvira.account.profile;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class KoinResolver extends Lambda implements Function0 {
    public final ComponentCallbacks component;

    /**
     * The qualifier and function0 are not kept, so the lookup always uses no qualifier and no
     * parameters.
     */
    public KoinResolver(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.component = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(this.component).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

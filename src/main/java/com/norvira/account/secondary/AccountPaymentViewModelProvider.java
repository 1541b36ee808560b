/*
 * When invoked, gets an AccountPaymentViewModel from the Koin container reached through the stored
 * ComponentCallbacks. The secondary activity wraps it in a synchronized lazy, so the lookup runs
 * only on first access.
 */
package com.norvira.account.secondary;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class AccountPaymentViewModelProvider extends Lambda implements Function0 {

    public final ComponentCallbacks callbacks;

    /**
     * The qualifier and parameters are not kept, and get receives null for both.
     */
    public AccountPaymentViewModelProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

/*
 * Fetches the AccountPaymentViewModel straight from the Koin container, reached through the given
 * component callbacks, with no qualifier or parameters. Whether each call yields a shared instance
 * or a new one depends on how Koin defines that type.
 */
package com.norvira.account.profile;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ProfileStoreProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    public ProfileStoreProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        // In the activity this runs only once, inside a lazy that caches the result.
        return ComponentCallbackExtKt.getKoin(componentCallbacks).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
    }
}

/*
 * Resolves AccountViewModel through Koin's getViewModel for the stored activity, using the owner
 * producer to pick the ViewModelStore. AccountSubscriptionActivity uses it as the initializer of a
 * lazy, so the lookup runs only on first access.
 */
package com.norvira.account.subscription;

import androidx.activity.ComponentActivity;

import app.core.account.subscription.AccountViewModel;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SubscriptionViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    @Override
    public Object invoke() {
        // The requested type is passed as the Kotlin class of AccountViewModel, which is how Koin
        // identifies what to resolve.
        return ActivityExtKt.getViewModel(activity, null, null, ownerProducer, Reflection.getOrCreateKotlinClass(AccountViewModel.class), null);
    }

    public SubscriptionViewModelProvider(ComponentActivity activity, Qualifier qualifier, Function0 state,
            Function0 owner, Function0 parameters) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.activity = activity;
        this.ownerProducer = owner;
    }
}

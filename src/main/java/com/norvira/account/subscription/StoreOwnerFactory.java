/*
 * Builds a Koin ViewModelOwner from the given activity's ViewModelStore and the activity itself,
 * only when invoked, so the store is read when a view model is first requested.
 */
package com.norvira.account.subscription;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ViewModelOwner;
import kotlin.jvm.internal.Lambda;

public final class StoreOwnerFactory extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        return new ViewModelOwner(activity.getViewModelStore(), activity);
    }

    public StoreOwnerFactory(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}

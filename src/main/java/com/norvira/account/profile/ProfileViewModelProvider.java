/*
 * Builds the AccountProfileInfoViewModel for a lazy field through Koin's getViewModel. It ties the
 * view model to the ViewModelStore that storeProducer supplies, so the instance follows that
 * store's lifetime rather than each call's.
 */
package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ProfileViewModelProvider extends Lambda implements Function0 {
    /**
     * Called to obtain the store owner; in this package it is a ViewModelStoreProvider for the
     * same activity.
     */
    public final Function0 storeProducer;
    public final ComponentActivity activity;

    public ProfileViewModelProvider(ComponentActivity activity, Qualifier qualifier, Function0 function0, Function0 storeProducer, Function0 parameters) {
        super(0);
        this.activity = activity;
        this.storeProducer = storeProducer;
    }

    @Override
    public Object invoke() {
        return ActivityExtKt.getViewModel(this.activity, null, null, this.storeProducer, Reflection.getOrCreateKotlinClass(AccountProfileInfoViewModel.class), null);
    }
}

/*
 * Builds the Koin ViewModelOwner that ViewModelResolver passes on, pairing the activity's
 * ViewModelStore with the activity itself on each invoke.
 */
package com.norvira.account.profile;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class ViewModelStoreFactory extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelStoreFactory(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        // Because the store is the activity's own, the view model lives as long as that store,
        // across configuration changes.
        return new ViewModelOwner(viewModelStore, this.activity);
    }
}

/*
 * Pairs the activity's ViewModelStore with the activity itself as a Koin ViewModelOwner, giving
 * ProfileViewModelProvider the store that scopes the profile view model to this activity.
 */
package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ComponentActivity componentActivity = this.activity;
        // Read when invoked, not at construction, so creating this provider in a field initializer
        // does not touch the store.
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        return new ViewModelOwner(viewModelStore, componentActivity);
    }
}

/*
 * Builds a Koin ViewModelOwner from the activity and its ViewModelStore each time it is invoked,
 * so view models resolved with it live as long as that store, across configuration changes.
 */
package com.norvira.account.profile;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class ViewModelStoreOwnerProvider extends Lambda<ViewModelOwner> implements Function0<ViewModelOwner> {
    public final ComponentActivity activity;

    public ViewModelStoreOwnerProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewModelOwner invoke() {
        ComponentActivity componentActivity = this.activity;
        // getViewModelStore throws if the activity is not yet attached to its application, so
        // invocation must wait until then.
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        return new ViewModelOwner(viewModelStore, componentActivity);
    }
}

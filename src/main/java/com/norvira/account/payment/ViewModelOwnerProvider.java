/*
 * Supplies the ViewModelOwner that the presenter resolver hands to Koin. It pairs the activity's
 * ViewModelStore with the activity itself. The store is read when invoke runs, not at
 * construction.
 */
package com.norvira.account.payment;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class ViewModelOwnerProvider extends Lambda<Object> implements Function0<Object> {
    public final ComponentActivity activity;

    public ViewModelOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        ComponentActivity componentActivity = this.activity;
        // This must run after the activity is attached to its application, since ComponentActivity
        // throws IllegalStateException before that.
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        return new ViewModelOwner(viewModelStore, componentActivity);
    }
}

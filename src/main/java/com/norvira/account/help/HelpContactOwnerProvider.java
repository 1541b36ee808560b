/*
 * Gives Koin a ViewModelOwner built from the given activity and its ViewModelStore, so the view
 * model is kept in that activity's store. Each invoke wraps the same store in a new owner.
 */
package com.norvira.account.help;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import org.koin.androidx.viewmodel.ViewModelOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HelpContactOwnerProvider extends Lambda implements Function0 {
    public final ComponentActivity storeOwner;

    public HelpContactOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.storeOwner = componentActivity;
    }

    @Override
    public Object invoke() {
        ComponentActivity componentActivity = this.storeOwner;
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        return new ViewModelOwner(viewModelStore, componentActivity);
    }
}

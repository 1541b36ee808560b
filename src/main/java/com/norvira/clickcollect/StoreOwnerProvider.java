package com.norvira.clickcollect;

import androidx.activity.ComponentActivity;

import org.koin.androidx.viewmodel.ViewModelOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the activity's view model store as the owner for the view model lookup.
public final class StoreOwnerProvider extends Lambda implements Function0 {

    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        // Wraps the activity's own store, scoping the view model to this activity's lifetime.
        return new ViewModelOwner(this.activity.getViewModelStore(), this.activity);
    }

    public StoreOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}

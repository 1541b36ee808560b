package com.norvira.account.secondary;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.koin.androidx.viewmodel.ViewModelOwner;

/**
 * Pairs the activity's ViewModelStore with the activity itself in a ViewModelOwner. The store is read at
 * invoke time, and ComponentActivity throws if this happens before the activity is attached to its
 * application.
 */
public final class ViewModelStoreSupplier extends Lambda implements Function0 {

    public final ComponentActivity activity;

    public ViewModelStoreSupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new ViewModelOwner(activity.getViewModelStore(), activity);
    }
}

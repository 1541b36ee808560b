package com.norvira.account.profile;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModelStore paired with the activity itself, so the view model's
 * lifetime follows this screen, including across configuration changes.
 */
public final class ViewModelStoreOwnerProvider extends Lambda<s0.b.b.a.a> implements Function0<s0.b.b.a.a> {
    public final ComponentActivity activity;

    public ViewModelStoreOwnerProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public s0.b.b.a.a invoke() {
        ComponentActivity componentActivity = this.activity;
        ViewModelStore viewModelStore = componentActivity.getViewModelStore();
        return new s0.b.b.a.a(viewModelStore, componentActivity);
    }
}

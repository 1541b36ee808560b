/*
 * Wraps the lookup of ClickAndCollectViewModel as a Function0 that the activity's lazy invokes
 * once. Koin's getViewModel receives the activity and the stored owner provider, and the store
 * that provider returns decides whether an existing instance is reused.
 */
package com.norvira.clickcollect;

import androidx.activity.ComponentActivity;

import app.core.clickcollect.ClickAndCollectViewModel;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Lazily resolves the click-and-collect view model for the activity.
public final class ViewModelProvider extends Lambda implements Function0 {

    public final ComponentActivity activity;
    public final Function0 storeOwnerProvider;

    @Override
    public Object invoke() {
        // Qualifier, state and parameters are passed as null, so Koin's default definition for the
        // class is used.
        return ActivityExtKt.getViewModel(this.activity, null, null, this.storeOwnerProvider, Reflection.getOrCreateKotlinClass(ClickAndCollectViewModel.class), null);
    }

    public ViewModelProvider(ComponentActivity componentActivity, Qualifier qualifier, Function0 state, Function0 storeOwnerProvider, Function0 parameters) {
        super(0);
        this.activity = componentActivity;
        this.storeOwnerProvider = storeOwnerProvider;
    }
}

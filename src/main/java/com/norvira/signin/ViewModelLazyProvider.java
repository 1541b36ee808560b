/*
 * Runs on the first read of the activity's viewModel Lazy. It hands Koin the owner supplier, so
 * the instance is kept in that activity's ViewModelStore rather than created on every read.
 */
package com.norvira.signin;

import androidx.activity.ComponentActivity;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import app.ui.signin.SignInViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves SignInViewModel for the activity through Koin's getViewModel.
 */
public final class ViewModelLazyProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProvider;

    @Override
    public Object invoke() {
        // The KClass built by Reflection tells Koin which definition to resolve, and ownerProvider
        // supplies the store. The remaining slots are passed as null.
        return ActivityExtKt.getViewModel(activity, null, null, ownerProvider, Reflection.getOrCreateKotlinClass(SignInViewModel.class), null);
    }

    public ViewModelLazyProvider(ComponentActivity activity, org.koin.core.qualifier.Qualifier qualifier, Function0 stateProvider, Function0 ownerProvider, Function0 parametersProvider) {
        super(0);
        this.activity = activity;
        this.ownerProvider = ownerProvider;
    }
}

package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import app.features.account.profile.CredentialsViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelResolver extends Lambda implements Function0 {
    public final ComponentActivity owner;
    public final Function0 parameters;

    public ViewModelResolver(ComponentActivity componentActivity, Qualifier qualifier, Function0 function0, Function0 function02, Function0 function03) {
        super(0);
        this.owner = componentActivity;
        this.parameters = function02;
    }

    @Override
    public Object invoke() {
        // The fourth constructor argument, which the activity fills with a ViewModelStoreFactory,
        // is passed on together with the CredentialsViewModel class.
        return ActivityExtKt.getViewModel(this.owner, null, null, this.parameters, Reflection.getOrCreateKotlinClass(CredentialsViewModel.class), null);
    }
}

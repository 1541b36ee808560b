/*
 * Produces the communication view model through Koin and asks for an instance held in the
 * ViewModelStore that ownerProducer supplies. Repeated resolutions for the same activity therefore
 * return the one stored instance for as long as that store lives.
 */
package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import app.shared.ui.communication.CommunicationViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class CommunicationViewModelResolver extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    public CommunicationViewModelResolver(ComponentActivity activity, Qualifier qualifier, Function0 stateProducer, Function0 ownerProducer, Function0 parameters) {
        super(0);
        this.activity = activity;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        ComponentActivity componentActivity = this.activity;
        // The nulls mean no qualifier, no saved state and no parameters.
        return ActivityExtKt.getViewModel(componentActivity, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(CommunicationViewModel.class), null);
    }
}

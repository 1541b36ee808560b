/*
 * Obtains the CredentialsViewModel through Koin's activity view model helper, using the owner
 * producer handed in to decide which ViewModelStore holds it.
 */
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
    public final Function0 ownerProducer;

    /**
     * Only the activity and ownerProducer are kept; the qualifier, stateProducer and parameters
     * are dropped, so the call below passes null in their places.
     */
    public ViewModelResolver(ComponentActivity activity, Qualifier qualifier, Function0 stateProducer, Function0 ownerProducer, Function0 parameters) {
        super(0);
        this.owner = activity;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        // The fourth constructor argument, which the activity fills with a ViewModelStoreFactory,
        // is passed on together with the CredentialsViewModel class.
        return ActivityExtKt.getViewModel(this.owner, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(CredentialsViewModel.class), null);
    }
}

package com.norvira.account.secondary;

import androidx.activity.ComponentActivity;

import app.core.account.secondary.SecondaryViewModel;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

/**
 * Produces the SecondaryViewModel through Koin's getViewModel. Only the activity and the owner
 * function are kept.
 */
public final class ViewModelInitializer extends Lambda implements Function0 {

    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    /**
     * qualifier, state and parameters are accepted but dropped. Here, owner is the
     * ViewModelStoreSupplier built by the activity.
     */
    public ViewModelInitializer(ComponentActivity componentActivity, Qualifier qualifier, Function0 state, Function0 owner, Function0 parameters) {
        super(0);

        this.activity = componentActivity;
        this.ownerProducer = owner;
    }


    @Override
    public Object invoke() {
        return ActivityExtKt.getViewModel(
                activity,
                null,
                null,
                ownerProducer,
                Reflection.getOrCreateKotlinClass(SecondaryViewModel.class),
                null
        );
    }
}

package com.norvira.account.secondary;

import androidx.activity.ComponentActivity;

import app.core.account.secondary.SecondaryViewModel;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

/**
 * Produces the SecondaryViewModel through g.l0. Only the activity and the parameters function are
 * kept.
 */
public final class ViewModelInitializer extends Lambda implements Function0 {

    public final ComponentActivity activity;
    public final Function0 parameters;

    /**
     * qualifier, onLoadingCallback and extraParameters are accepted but dropped. Here, parameters
     * is the ViewModelStoreSupplier built by the activity.
     */
    public ViewModelInitializer(ComponentActivity componentActivity, Qualifier qualifier, Function0 onLoadingCallback, Function0 parameters, Function0 extraParameters) {
        super(0);

        this.activity = componentActivity;
        this.parameters = parameters;
    }


    @Override
    public Object invoke() {
        return ActivityExtKt.getViewModel(
                activity,
                null,
                null,
                parameters,
                Reflection.getOrCreateKotlinClass(SecondaryViewModel.class),
                null
        );
    }
}

/*
 * A no-argument function that, when invoked, resolves the activity's HelpFaqViewModel through
 * Koin's getViewModel and passes on the parameters function, with no qualifier. Koin goes through
 * the activity's ViewModelStore, so repeated invokes return the same instance.
 */
package com.norvira.account.help;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

public final class HelpFaqViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity owner;
    public final Function0 parameters;

    public HelpFaqViewModelProvider(ComponentActivity componentActivity, Qualifier qualifier, Function0 state, Function0 parameters, Function0 extras) {
        super(0);
        this.owner = componentActivity;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        return ActivityExtKt.getViewModel(this.owner, null, null, this.parameters, Reflection.getOrCreateKotlinClass(HelpFaqViewModel.class), null);
    }
}

package com.norvira.account.profile;

import androidx.activity.ComponentActivity;

import app.shared.ui.communication.CommunicationViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds or reuses the CommunicationViewModel through the owner supplied by ownerProducer. The
 * qualifier, state and parameter arguments are ignored and passed on as null.
 */
public final class ViewModelInitializer extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Function0 ownerProducer;

    public ViewModelInitializer(ComponentActivity activity, s0.b.c.l.a qualifier, Function0 stateProducer, Function0 ownerProducer, Function0 parameters) {
        super(0);
        this.activity = activity;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        ComponentActivity componentActivity = this.activity;
        return g.l0(componentActivity, null, null, this.ownerProducer, Reflection.a(CommunicationViewModel.class), null);
    }
}

package com.norvira.main;

import android.content.ComponentCallbacks;

import e.app.account.blocker.BlockerActionHandler;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

/**
 * Lazy factory for the blocker action handler; the qualifier and parameters are ignored, so
 * resolution is unqualified.
 */
public final class BlockerDismissProvider extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    public BlockerDismissProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = componentCallbacks;
    }

    // Resolves the action handler through Koin
    @Override
    public final Object invoke() {
        return g.i0(callbacks).a.a().a(Reflection.getOrCreateKotlinClass(BlockerActionHandler.class), null, null);
    }

}

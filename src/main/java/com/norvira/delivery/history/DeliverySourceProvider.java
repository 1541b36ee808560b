package com.norvira.delivery.history;

import android.content.ComponentCallbacks;

import app.core.common.AccountPaymentViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Resolves AccountPaymentViewModel from the container reached through the given callbacks, with no
 * qualifier or parameters.
 */
public final class DeliverySourceProvider extends Lambda implements Function0 {
   public final ComponentCallbacks callbacks;

   /**
    * The qualifier and extra producer are accepted but not kept, so they have no effect on the
    * lookup.
    */
   public DeliverySourceProvider(ComponentCallbacks callbacks, s0.b.c.l.a qualifier, Function0 extraProducer) {
      super(0);
      this.callbacks = callbacks;
   }

   @Override
   public final Object invoke() {
      return g.i0(this.callbacks).a.a().a(Reflection.a(AccountPaymentViewModel.class), null, null);
   }
}

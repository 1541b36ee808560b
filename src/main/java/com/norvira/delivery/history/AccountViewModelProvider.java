/*
 * Returns the AccountPaymentViewModel from the Koin container reached through the stored
 * ComponentCallbacks, and serves as the lazy initializer for DeliveryHistoryActivity's account
 * view model.
 */
package com.norvira.delivery.history;

import android.content.ComponentCallbacks;

import app.core.data.AccountPaymentViewModel;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AccountViewModelProvider extends Lambda implements Function0 {
   public final ComponentCallbacks callbacks;

   public AccountViewModelProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 extraProducer) {
      super(0);
      this.callbacks = callbacks;
   }

   @Override
   public final Object invoke() {
      // Koin looks up the instance by its class alone, with no qualifier or parameters.
      return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(AccountPaymentViewModel.class), null, null);
   }
}

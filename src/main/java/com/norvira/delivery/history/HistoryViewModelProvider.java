/*
 * Resolves DeliveryHistoryViewModel through Koin as the lazy initializer for
 * DeliveryHistoryActivity. It keeps the activity and an owner producer; the producer decides which
 * ViewModelStore holds the model, so the model lives as long as that store does.
 */
package com.norvira.delivery.history;

import androidx.activity.ComponentActivity;

import app.core.features.history.DeliveryHistoryViewModel;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class HistoryViewModelProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;
   public final Function0 ownerProducer;

   public HistoryViewModelProvider(ComponentActivity activity, Qualifier qualifier, Function0 extraProducer, Function0 ownerProducer, Function0 parametersProducer) {
      super(0);
      this.activity = activity;
      this.ownerProducer = ownerProducer;
   }

   @Override
   public Object invoke() {
      // No qualifier, state or parameters are passed; the owner producer is called by Koin to get
      // the store.
      return ActivityExtKt.getViewModel(this.activity, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(DeliveryHistoryViewModel.class), null);
   }
}

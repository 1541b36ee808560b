/*
 * Resolves DeliverySummaryViewModel through Koin as the lazy initializer for
 * DeliverySummaryActivity. It keeps the activity, an owner producer that picks the ViewModelStore,
 * and a parameters producer, which supplies the delivery id and from-history flag built in the
 * activity.
 */
package com.norvira.delivery.summary;

import androidx.activity.ComponentActivity;

import app.core.features.summary.DeliverySummaryViewModel;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SummaryViewModelProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;
   public final Function0 ownerProducer;
   public final Function0 parametersProducer;

   public SummaryViewModelProvider(ComponentActivity activity, Qualifier qualifier, Function0 extraProducer, Function0 ownerProducer, Function0 parametersProducer) {
      super(0);
      this.activity = activity;
      this.ownerProducer = ownerProducer;
      this.parametersProducer = parametersProducer;
   }

   @Override
   public Object invoke() {
      // No qualifier or state is passed; Koin gets the store from the owner producer and the
      // definition's arguments from the parameters producer.
      return ActivityExtKt.getViewModel(this.activity, null, null, this.ownerProducer, Reflection.getOrCreateKotlinClass(DeliverySummaryViewModel.class), this.parametersProducer);
   }
}

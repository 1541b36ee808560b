package com.norvira.delivery.summary;

import androidx.activity.ComponentActivity;

import app.core.features.summary.DeliverySummaryViewModel;
import e.f.b.x.n.g;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Creates or fetches DeliverySummaryViewModel in the owner's store, passing the delivery
 * parameters from the producer.
 */
public final class SummaryViewModelProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;
   public final Function0 ownerProducer;
   public final Function0 parametersProducer;

   /**
    * The qualifier and extra producer are ignored; the parameters producer runs only when the view
    * model is first created.
    */
   public SummaryViewModelProvider(ComponentActivity activity, s0.b.c.l.a qualifier, Function0 extraProducer, Function0 ownerProducer, Function0 parametersProducer) {
      super(0);
      this.activity = activity;
      this.ownerProducer = ownerProducer;
      this.parametersProducer = parametersProducer;
   }

   @Override
   public Object invoke() {
      ComponentActivity owner = this.activity;
      Function0 ownerSource = this.ownerProducer;
      Function0 parametersSource = this.parametersProducer;
      return g.l0(owner, null, null, ownerSource, Reflection.a(DeliverySummaryViewModel.class), parametersSource);
   }
}

/*
 * Builds a Koin ViewModelOwner around the activity's ViewModelStore, paired with the activity, on
 * each call. DeliverySummaryActivity passes it to SummaryViewModelProvider.
 */
package com.norvira.delivery.summary;

import androidx.activity.ComponentActivity;

import org.koin.androidx.viewmodel.ViewModelOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public ViewModelStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      return new ViewModelOwner(this.activity.getViewModelStore(), this.activity);
   }
}

/*
 * Builds a Koin ViewModelOwner around the activity's ViewModelStore, paired with the activity,
 * each time it is called. DeliveryHistoryActivity hands it to HistoryViewModelProvider.
 */
package com.norvira.delivery.history;

import androidx.activity.ComponentActivity;

import org.koin.androidx.viewmodel.ViewModelOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HistoryViewModelStoreProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public HistoryViewModelStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      return new ViewModelOwner(this.activity.getViewModelStore(), this.activity);
   }
}

/*
 * Shows the delivery history for the account's subscription. onCreate sets up the toolbar and then
 * waits on the account view model's card state. Once that state carries a subscription id,
 * onCreate builds the list with a retry footer and starts three lifecycle-scoped coroutines: one
 * loads entries, one watches the list and one watches the empty state. Tapping an entry comes back
 * through the adapter listener and opens DeliverySummaryActivity with the delivery id and a
 * from-history flag. The view models and the toolbar spinner view are resolved lazily, on first
 * use.
 */
package com.norvira.delivery.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.norvira.delivery.summary.DeliverySummaryActivity;

import app.core.data.AccountPaymentViewModel;
import app.core.features.history.DeliveryHistoryLoader;
import app.core.features.history.HistoryAdapter;
import app.core.features.history.HistoryFooterAdapter;
import app.core.features.history.HistoryRetryCallback;
import app.core.features.history.HistoryListObserver;
import app.core.features.history.HistoryEmptyStateObserver;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeliveryHistoryActivity extends AppCompatActivity implements HistoryAdapter.HistoryAdapterListener {
   public Snackbar snackbar;
   /**
    * Resolved through Koin in this activity's ViewModelStore; NONE mode skips locking, so it must
    * only be read from one thread.
    */
   public final Lazy viewModel;
   /**
    * SYNCHRONIZED mode, so the first read from any thread creates the value exactly once.
    */
   public final Lazy accountViewModel;
   /**
    * The lookup runs on first read, so it finds the view only after setContentView has run in
    * onCreate.
    */
   public final Lazy toolbarLoading;

   public DeliveryHistoryActivity() {
      HistoryViewModelStoreProvider ownerProducer = new HistoryViewModelStoreProvider(this);
      this.viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new HistoryViewModelProvider(this, null, null, ownerProducer, null));
      this.accountViewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AccountViewModelProvider(this, null, null));
      final class ToolbarLoadingProvider extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            return DeliveryHistoryActivity.this.findViewById(com.norvira.R.id.delivery_history_toolbar_loading);
         }

         public ToolbarLoadingProvider() {
            super(0);
         }
      }
      this.toolbarLoading = LazyKt.lazy(new ToolbarLoadingProvider());
   }

   /**
    * The cast expects the spinner view to be a FrameLayout.
    */
   public static final FrameLayout getToolbarLoading(DeliveryHistoryActivity activity) {
      return (FrameLayout) activity.toolbarLoading.getValue();
   }

   @Override
   public void openDeliverySummary(long deliveryId) {
      Intent intent = new Intent(this, DeliverySummaryActivity.class);
      // These keys must match the ones DeliverySummaryActivity reads, where a missing id defaults
      // to 0 and a missing flag to false.
      intent.putExtra("argDeliveryId", deliveryId);
      intent.putExtra("argFromHistory", true);
      this.startActivity(intent);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.norvira.R.layout.activity_delivery_history);
      this.setSupportActionBar(this.findViewById(com.norvira.R.id.delivery_history_toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setTitle(this.getString(com.norvira.R.string.delivery_history_title));
      }

      ((AccountPaymentViewModel) this.accountViewModel.getValue()).cardState.observe(this, new Observer<AccountPaymentViewModel.CardState>() {
         @Override
         public final void onChanged(AccountPaymentViewModel.CardState state) {
            Number subscriptionId = state.subscriptionId;
            // With no subscription id nothing is set up, and the list stays without an adapter.
            if (subscriptionId != null) {
               long id = subscriptionId.longValue();
               DeliveryHistoryActivity activity = DeliveryHistoryActivity.this;
               HistoryAdapter adapter = new HistoryAdapter(activity);
               RecyclerView list = activity.findViewById(com.norvira.R.id.delivery_history_list);
               list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
               // The footer's retry callback holds the same adapter, so a retry acts on the
               // entries this list shows.
               list.setAdapter(adapter.withFooter(new HistoryFooterAdapter(new HistoryRetryCallback(activity, adapter))));
               list.setHasFixedSize(true);
               // The loader gets the subscription id and fills this adapter; the other two
               // coroutines observe that same adapter.
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeliveryHistoryLoader(activity, id, adapter, null));
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HistoryListObserver(adapter, list, null));
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HistoryEmptyStateObserver(activity, adapter, null));
            }

         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // The toolbar's up arrow behaves like the back button; any other item goes to the default
      // handling.
      if (item.getItemId() != android.R.id.home) {
         handled = super.onOptionsItemSelected(item);
      } else {
         this.onBackPressed();
         handled = true;
      }

      return handled;
   }
}

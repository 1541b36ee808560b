/*
 * Shows one delivery's summary and lets the user change the quantities of products, extras and
 * options, or pick a new time slot. The delivery id and from-history flag are read lazily from the
 * intent and passed as Koin parameters when DeliverySummaryViewModel is first resolved. onCreate
 * binds the list adapter and observers to the view model's live data, then calls loadData. List
 * actions come back through the adapter listener methods, each of which edits a quantity map,
 * writes it back, records the change by kind and publishes. updateLoadingState drives the toolbar
 * spinner and a retry snackbar from the box and order resource states.
 */
package com.norvira.delivery.summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norvira.account.delivery.AccountDeliveryTimeSlotActivity;
import com.norvira.data.api.json.BoxDetailJson;
import com.norvira.data.api.json.BoxWeekDetailJson;
import com.norvira.data.api.json.ProductJson;

import app.core.data.Resource;
import app.core.data.ResourceStatus;
import app.core.features.summary.BoxResourceObserver;
import app.core.features.summary.DeliverySummaryAdapter;
import app.core.features.summary.DeliverySummaryViewModel;
import app.core.features.summary.FooterStateObserver;
import app.core.features.summary.OrderResourceObserver;
import app.core.features.summary.RetryClickListener;
import app.core.features.summary.SummaryAdapterObserver;
import org.koin.core.parameter.DefinitionParametersKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeliverySummaryActivity extends AppCompatActivity implements DeliverySummaryAdapter.DeliverySummaryListener {
   /**
    * Holds the snackbar shown last; showSnackbar dismisses it before showing another, so this
    * activity keeps at most one on screen.
    */
   public Snackbar snackbar;
   /**
    * Read from the intent on first access, and 0 when the extra is missing.
    */
   public final Lazy deliveryId;
   public final Lazy fromHistory;
   /**
    * Resolved on the first getSummaryViewModel call, which also triggers the intent reads through
    * the parameters provider.
    */
   public final Lazy viewModel;
   /**
    * The lookup runs on first read, so it only finds the view after setContentView.
    */
   public final Lazy toolbarLoading;

   public DeliverySummaryActivity() {
      final class DeliveryIdProvider extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            return DeliverySummaryActivity.this.getIntent().getLongExtra("argDeliveryId", 0L);
         }

         public DeliveryIdProvider() {
            super(0);
         }
      }
      this.deliveryId = LazyKt.lazy(new DeliveryIdProvider());
      final class FromHistoryProvider extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            return DeliverySummaryActivity.this.getIntent().getBooleanExtra("argFromHistory", false);
         }

         public FromHistoryProvider() {
            super(0);
         }
      }
      this.fromHistory = LazyKt.lazy(new FromHistoryProvider());
      final class ParametersProvider extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            // Koin hands these to the view model definition by position: the delivery id first,
            // then the from-history flag.
            return DefinitionParametersKt.parametersOf(((Number) DeliverySummaryActivity.this.deliveryId.getValue()).longValue(),
                    ((Boolean) DeliverySummaryActivity.this.fromHistory.getValue()).booleanValue());
         }

         public ParametersProvider() {
            super(0);
         }
      }
      ParametersProvider parametersProvider = new ParametersProvider();
      ViewModelStoreProvider ownerProvider = new ViewModelStoreProvider(this);
      this.viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SummaryViewModelProvider(this, null, null, ownerProvider, parametersProvider));
      final class ToolbarLoadingProvider extends Lambda implements Function0 {
         @Override
         public Object invoke() {
            return DeliverySummaryActivity.this.findViewById(com.norvira.R.id.delivery_summary_toolbar_loading);
         }

         public ToolbarLoadingProvider() {
            super(0);
         }
      }
      this.toolbarLoading = LazyKt.lazy(new ToolbarLoadingProvider());
   }

   /**
    * Hides the spinner once the view model reports loading complete. Otherwise, if either resource
    * is LOADING, the spinner shows. If neither is loading and either is ERROR, the spinner hides
    * and a red indefinite retry snackbar appears; in any other case the spinner shows. A null
    * resource counts as neither loading nor error. For example, if loading is not complete, the
    * box is not loading and the order is ERROR, the result is the snackbar; if both resources are
    * null, the spinner shows.
    */
   public static final void updateLoadingState(DeliverySummaryActivity activity) {
      if (activity.getSummaryViewModel().isLoadingComplete()) {
         activity.setToolbarLoading(false);
      } else {
         DeliverySummaryViewModel vm = activity.getSummaryViewModel();
         Resource boxResource = vm.boxResource.getValue();
         ResourceStatus boxStatus = null;
         if (boxResource != null) {
            boxStatus = boxResource.status;
         }

         boolean isError = false;
         if (boxStatus != ResourceStatus.LOADING) {
            Resource orderResource = vm.orderResource.getValue();
            ResourceStatus orderStatus = null;
            if (orderResource != null) {
               orderStatus = orderResource.status;
            }

            if (orderStatus != ResourceStatus.LOADING) {
               Resource boxResourceNow = vm.boxResource.getValue();
               ResourceStatus boxStatusNow = null;
               if (boxResourceNow != null) {
                  boxStatusNow = boxResourceNow.status;
               }

               if (boxStatusNow != ResourceStatus.ERROR) {
                  Resource orderResourceNow = vm.orderResource.getValue();
                  ResourceStatus orderStatusNow = null;
                  if (orderResourceNow != null) {
                     orderStatusNow = orderResourceNow.status;
                  }

                  if (orderStatusNow == ResourceStatus.ERROR) {
                     isError = true;
                  }
               } else {
                  isError = true;
               }
            }
         }
         if (isError) {
            activity.setToolbarLoading(false);
            String message = activity.getString(com.norvira.R.string.error_try_again);
            // An indefinite snackbar stays on screen until it is dismissed or replaced.
            activity.showSnackbar(message, Snackbar.LENGTH_INDEFINITE, Integer.valueOf(android.R.color.holo_red_light), new RetryClickListener(activity));
         } else {
            activity.setToolbarLoading(true);
         }
      }

   }

   /**
    * A hidden spinner is GONE, so it takes up no space.
    */
   public final void setToolbarLoading(boolean isLoading) {
      FrameLayout loading = (FrameLayout) this.toolbarLoading.getValue();
      int visibility;
      if (isLoading) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      loading.setVisibility(visibility);
   }

   @Override
   public void openTimeSlot(long addressId) {
      // The value comes from a primitive, so the delivery id extra is always added, holding 0 when
      // the launching intent carried none.
      Long currentDeliveryId = ((Number) this.deliveryId.getValue()).longValue();
      Intent intent = new Intent(this, AccountDeliveryTimeSlotActivity.class);
      intent.putExtra("extraAddressId", addressId);
      if (currentDeliveryId != null) {
         intent.putExtra("extraDeliveryId", currentDeliveryId.longValue());
      }

      // onActivityResult matches this request code, 1008, to catch the time-slot result.
      this.startActivityForResult(intent, 1008);
   }

   /**
    * Adds one unit only when the view model allows edits and the current count is below the
    * maximum for the box's person count. The person count falls back to 0 when the product, its
    * week detail or its box detail is missing. For example, with a count of 2 and a maximum of 3,
    * the map stores 3 and a kind-1 change is recorded; at 3, nothing changes.
    */
   @Override
   public void increaseQuantity(long productId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      if (vm.canEditQuantities()) {
         Map<Long, Integer> allQuantities = vm.quantities.getValue();
         // A null map is replaced by an empty one, which is only written back if the count is
         // raised.
         if (allQuantities == null) {
            allQuantities = new LinkedHashMap<>();
         }
         Integer quantity = allQuantities.get(productId);
         int itemQuantity = 0;
         if (quantity != null) {
            itemQuantity = quantity;
         }
         int nbPerson = 0;
         ProductJson product = vm.getProduct();
         if (product != null) {
            BoxWeekDetailJson boxWeekDetail = product.getBoxWeekDetail();
            if (boxWeekDetail != null) {
               BoxDetailJson conf = boxWeekDetail.getBoxDetail();
               if (conf != null) {
                  nbPerson = conf.getNbPerson();
               }
            }
         }

         if (itemQuantity < vm.getMaxQuantity(nbPerson).value) {
            allQuantities.put(productId, itemQuantity + 1);
            // The map read from the LiveData is changed in place and set again, because setValue
            // is what notifies the observers.
            vm.quantities.setValue(allQuantities);
            // The change kinds are 1 for products, 2 for extras and 3 for options.
            vm.recordChange(1, productId);
            vm.publishChanges();
         }
      }
   }

   /**
    * A count of 1 removes the key, so an absent key means zero. A higher count drops by one. With
    * zero or no entry the map is unchanged, but it is still written back, recorded and published.
    */
   @Override
   public void decreaseQuantity(long productId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      if (vm.canDecreaseQuantities()) {
         Map<Long, Integer> allQuantities = vm.quantities.getValue();
         if (allQuantities == null) {
            allQuantities = new LinkedHashMap<>();
         }
         Integer quantity = allQuantities.get(productId);
         int itemQuantity = 0;
         if (quantity != null) {
            itemQuantity = quantity;
         }

         if (itemQuantity == 1) {
            allQuantities.remove(productId);
         } else if (itemQuantity > 1) {
            allQuantities.put(productId, itemQuantity - 1);
         }

         vm.quantities.setValue(allQuantities);
         vm.recordChange(1, productId);
         vm.publishChanges();
      }
   }

   /**
    * Guarded by canIncreaseExtra, and capped by maxExtra for this item; a count at the cap is left
    * as is, and nothing is recorded.
    */
   @Override
   public void increaseExtra(long itemId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      if (vm.canIncreaseExtra(itemId)) {
         Map<Long, Integer> allQuantities = vm.extraQuantities.getValue();
         if (allQuantities == null) {
            allQuantities = new LinkedHashMap<>();
         }
         Integer extraQuantity = allQuantities.get(itemId);
         int extraQty = 0;
         if (extraQuantity != null) {
            extraQty = extraQuantity;
         }
         if (extraQty < vm.maxExtra(itemId)) {
            allQuantities.put(itemId, extraQty + 1);
            vm.extraQuantities.setValue(allQuantities);
            vm.recordChange(2, itemId);
            vm.publishChanges();
         }
      }
   }

   /**
    * Has no view-model check before it runs. A count of 1 removes the key and a higher count drops
    * by one. The kind-2 change is always recorded and published, even when the count was already
    * zero.
    */
   @Override
   public void decreaseExtra(long itemId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      Map<Long, Integer> allQuantities = vm.extraQuantities.getValue();
      if (allQuantities == null) {
         allQuantities = new LinkedHashMap<>();
      }
      Integer extraQuantity = allQuantities.get(itemId);
      int extraQty = 0;
      if (extraQuantity != null) {
         extraQty = extraQuantity;
      }

      if (extraQty == 1) {
         allQuantities.remove(itemId);
      } else if (extraQty > 1) {
         allQuantities.put(itemId, extraQty - 1);
      }

      vm.extraQuantities.setValue(allQuantities);
      vm.recordChange(2, itemId);
      vm.publishChanges();
   }

   /**
    * Guarded by canIncreaseOption and capped by maxOption, and records kind 3 only when the count
    * actually rises.
    */
   @Override
   public void increaseOption(long itemId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      if (vm.canIncreaseOption(itemId)) {
         Map<Long, Integer> allQuantities = vm.optionQuantities.getValue();
         if (allQuantities == null) {
            allQuantities = new LinkedHashMap<>();
         }
         Integer optionQuantity = allQuantities.get(itemId);
         int optionQty = 0;
         if (optionQuantity != null) {
            optionQty = optionQuantity;
         }
         if (optionQty < vm.maxOption(itemId)) {
            allQuantities.put(itemId, optionQty + 1);
            vm.optionQuantities.setValue(allQuantities);
            vm.recordChange(3, itemId);
            vm.publishChanges();
         }
      }
   }

   /**
    * Mirrors decreaseExtra on the option map: there is no view-model check, a count of 1 removes
    * the key, and kind 3 is always recorded.
    */
   @Override
   public void decreaseOption(long itemId) {
      DeliverySummaryViewModel vm = this.getSummaryViewModel();
      Map<Long, Integer> allQuantities = vm.optionQuantities.getValue();
      if (allQuantities == null) {
         allQuantities = new LinkedHashMap<>();
      }
      Integer optionQuantity = allQuantities.get(itemId);
      int optionQty = 0;
      if (optionQuantity != null) {
         optionQty = optionQuantity;
      }

      if (optionQty == 1) {
         allQuantities.remove(itemId);
      } else if (optionQty > 1) {
         allQuantities.put(itemId, optionQty - 1);
      }

      vm.optionQuantities.setValue(allQuantities);
      vm.recordChange(3, itemId);
      vm.publishChanges();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.norvira.R.layout.activity_delivery_summary);
      this.setSupportActionBar(this.findViewById(com.norvira.R.id.delivery_summary_toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setTitle(this.getString(com.norvira.R.string.delivery_summary_title));
      }

      // The adapter takes this activity as its listener, so row actions call the quantity and
      // time-slot methods here.
      DeliverySummaryAdapter adapter = new DeliverySummaryAdapter(this);
      RecyclerView list = this.findViewById(com.norvira.R.id.delivery_summary_list);
      list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      list.setAdapter(adapter);
      // All four observers follow this activity's lifecycle and are attached before loadData
      // starts the requests.
      this.getSummaryViewModel().adapterItems.observe(this, new SummaryAdapterObserver<>(adapter));
      this.getSummaryViewModel().boxResource.observe(this, new BoxResourceObserver<>(this));
      this.getSummaryViewModel().orderResource.observe(this, new OrderResourceObserver<>(this));
      this.getSummaryViewModel().footerState.observe(this, new FooterStateObserver<>(this));
      this.getSummaryViewModel().loadData();
   }

   /**
    * Shows a snackbar on the content view with white text. A null colorRes keeps the default
    * background, and a null listener means no retry action is added.
    */
   public final void showSnackbar(String message, int duration, Integer colorRes, View.OnClickListener listener) {
      BaseTransientBottomBar previous = this.snackbar;
      if (previous != null) {
         previous.dismiss();
      }

      this.snackbar = null;
      Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content), message, duration);
      snackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
      if (colorRes != null) {
         // The color resource is used as the snackbar background.
         snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, colorRes));
      }

      if (listener != null) {
         snackbar.setAction(com.norvira.R.string.global_error_retry, listener);
         snackbar.setActionTextColor(ContextCompat.getColor(this, android.R.color.white));
      }

      snackbar.show();
      this.snackbar = snackbar;
   }

   // Bits of mask pick the default duration (2) and color (4); the listener is never passed on.
   public static void showSnackbarWithDefaults(DeliverySummaryActivity activity, String message, int duration, Integer colorRes,
           View.OnClickListener listener, int mask) {
      // For example, mask 6 uses duration 0, which is Snackbar.LENGTH_LONG, and no background
      // colour; mask 8 sets neither bit, so the given values pass through.
      activity.showSnackbar(message, (mask & 2) != 0 ? 0 : duration, (mask & 4) != 0 ? null : colorRes, null);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful time-slot edit that returns the flag marks the slot as updated.
      if (resultCode == RESULT_OK && requestCode == 1008 && data != null && data.hasExtra("extraTimeSlotSuccessfullyUpdated")) {
         // The view model is told first, and then the green confirmation is shown.
         this.getSummaryViewModel().markTimeSlotUpdated(true);
         String message = this.getString(com.norvira.R.string.delivery_summary_time_slot_successfully_updated);
         // Mask 8 keeps the given duration and green color, so this message shows for
         // LENGTH_LONG.
         showSnackbarWithDefaults(this, message, Snackbar.LENGTH_LONG, com.norvira.R.color.green, null, 8);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // The up arrow acts as back; any other item goes to the default handling.
      if (item.getItemId() != android.R.id.home) {
         handled = super.onOptionsItemSelected(item);
      } else {
         this.onBackPressed();
         handled = true;
      }

      return handled;
   }

   /**
    * The first call resolves the view model through Koin, which reads the intent extras for its
    * parameters.
    */
   public final DeliverySummaryViewModel getSummaryViewModel() {
      return (DeliverySummaryViewModel) this.viewModel.getValue();
   }
}

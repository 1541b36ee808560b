/*
 * Lets the user pick products for a secondary box linked to a subscription id read from the
 * launching intent, shown in a two-column grid. The picked product ids live in the view model's
 * selectedList. It changes through the adapter's select and unselect callbacks and through the
 * result of the product detail screen. Each change writes the list back and calls refreshCounter.
 * toolbarLoading and validateButton are only assigned in onCreate, so the static helpers that use
 * them need onCreate to have run. The snackbar field holds the error snackbar currently shown.
 */
package com.norvira.account.secondary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;
import com.norvira.delivery.product.DeliveryProductActivity;

import app.core.account.secondary.CancelClickListener;
import app.core.account.secondary.CounterObserver;
import app.core.account.secondary.FetchStateObserver;
import app.core.account.secondary.ProductAdapter;
import app.core.account.secondary.ProductsObserver;
import app.core.account.secondary.RetryClickListener;
import app.core.account.secondary.SecondaryBoxObserver;
import app.core.account.secondary.SecondaryViewModel;
import app.core.account.secondary.SelectedListObserver;
import app.core.account.secondary.ValidateClickListener;
import app.core.account.secondary.ValidationStateObserver;
import app.core.data.Resource;
import app.core.data.ResourceStatus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class AccountSecondaryActivity extends AppCompatActivity implements ProductAdapter.ProductListener {
    public static final int requestCode = 0;
    /**
     * Read from the "subscriptionIdExtra" long extra on first access. It falls back to 0 when the
     * extra is absent.
     */
    public final Lazy subscriptionIdLazy;
    public final Lazy viewModelLazy;
    public final Lazy accountPaymentViewModelLazy;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;
    public FrameLayout toolbarLoading;
    public Button validateButton;
    /**
     * The most recent error snackbar, or null when none has been shown yet.
     */
    public Snackbar snackbar;

    public AccountSecondaryActivity() {
        // The supplier reads the activity's ViewModelStore only when invoked, which happens on the
        // first getViewModel call rather than here during construction.
        ViewModelStoreSupplier viewModelStoreOwnerSupplier = new ViewModelStoreSupplier(this);
        // LazyThreadSafetyMode.NONE does no locking, so getViewModel must only be called from one
        // thread.
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelInitializer(this, null, null, viewModelStoreOwnerSupplier, null));
        this.accountPaymentViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AccountPaymentViewModelProvider(this, null, null));
        this.subscriptionIdLazy = LazyKt.lazy(new Function0<Long>() {
            @Override
            public Long invoke() {
                return getIntent().getLongExtra("subscriptionIdExtra", 0);
            }
        });
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // The selection changes only for RESULT_OK with data holding both the product
                // id and the updated quantity. Any other result leaves it untouched.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    // Both extras are checked first, so the zero defaults below only stand in for
                    // a null Intent, never for a missing key.
                    if (data != null && data.hasExtra("extraProductId")) {
                        Intent data2 = result.getData();
                        if (data2 != null && data2.hasExtra("extraSecondaryBoxQuantityUpdated")) {
                            Intent data3 = result.getData();
                            long currentProductId = 0;
                            if (data3 != null) {
                                currentProductId = data3.getLongExtra("extraProductId", 0);
                            }
                            Intent data4 = result.getData();
                            int newQuantity = 0;
                            if (data4 != null) {
                                newQuantity = data4.getIntExtra("extraSecondaryBoxQuantityUpdated", 0);
                            }
                            SecondaryViewModel vm = getViewModel();
                            List<Long> secondaryList = vm.selectedList.getValue();
                            if (secondaryList == null) {
                                secondaryList = new ArrayList<>();
                            }
                            // For example, if id 42 is already selected and the new quantity is 2,
                            // it is removed and then appended once, so it never appears twice. If
                            // the quantity is 0, it is removed and stays removed.
                            if (secondaryList.contains(currentProductId)) {
                                // Boxing to Long selects remove(Object). Passing the raw long
                                // would not compile against remove(int index).
                                secondaryList.remove(Long.valueOf(currentProductId));
                            }
                            if (newQuantity > 0) {
                                secondaryList.add(currentProductId);
                            }
                            // The list may be the same instance that was just changed in place. It
                            // is set back so the LiveData publishes the change.
                            vm.selectedList.setValue(secondaryList);
                            vm.refreshCounter();
                        }
                    }
                }
            }
        });
    }

    /**
     * An id that is not in the list changes nothing: no write and no counter refresh.
     */
    @Override
    public void onProductUnselected(long productId) {
        SecondaryViewModel vm = getViewModel();
        List<Long> secondaryList = vm.selectedList.getValue();
        if (secondaryList == null) {
            secondaryList = new ArrayList<>();
        }
        if (secondaryList.contains(productId)) {
            // Long.valueOf forces remove(Object), so the value is removed rather than the element
            // at that index.
            secondaryList.remove(Long.valueOf(productId));
            vm.selectedList.setValue(secondaryList);
            vm.refreshCounter();
        }
    }

    @Override
    public void onProductSelected(long productId) {
        SecondaryViewModel vm = getViewModel();
        // The id is appended only while the view model reports a quantity of 0 for it. For
        // example, a product already at quantity 1 is not added a second time.
        if (vm.getQuantity(productId) == 0) {
            List<Long> secondaryList = vm.selectedList.getValue();
            if (secondaryList == null) {
                secondaryList = new ArrayList<>();
            }
            secondaryList.add(productId);
            vm.selectedList.setValue(secondaryList);
            vm.refreshCounter();
        }
    }

    /**
     * Opens the product detail screen for the secondary box. The result comes back through
     * resultLauncher's callback set up in the constructor.
     */
    @Override
    public void onProductClicked(long secondaryId, ImageView imageView) {
        Integer quantity = getViewModel().getQuantity(secondaryId);
        int maxQuantity = 1;
        Intent intent = new Intent(this, DeliveryProductActivity.class);
        intent.putExtra("extraPageType", "FOR_SECONDARY_BOX");
        intent.putExtra("extraProductId", secondaryId);
        // maxQuantity is fixed at 1, so the maximum-quantity extra is always sent. The current
        // quantity is added only when the view model returns a non-null value.
        if (maxQuantity > 0) {
            intent.putExtra("extraMaxSecondaryBoxQuantity", maxQuantity);
            if (quantity != null) {
                intent.putExtra("extraCurrentSecondaryBoxQuantity", quantity.intValue());
            }
        }
        // The tapped image is paired with the shared element name "product_image" so the
        // transition animates it into the detail screen.
        resultLauncher.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, "product_image"));
    }

    // Shows the toolbar loader while a request runs, and a retry snackbar once one has failed.
    public static final void refreshLoadingState(AccountSecondaryActivity activity) {
        // A ready view model hides the loader and skips the state checks entirely, including any
        // error snackbar.
        if (activity.getViewModel().isReady()) {
            activity.setToolbarLoadingVisible(false);
            return;
        }
        SecondaryViewModel vm = activity.getViewModel();
        Resource fetch = vm.fetchState.getValue();
        Resource validation = vm.validationState.getValue();
        Resource counter = vm.counterState.getValue();
        ResourceStatus fetchStatus = fetch != null ? fetch.status : null;
        ResourceStatus validationStatus = validation != null ? validation.status : null;
        ResourceStatus counterStatus = counter != null ? counter.status : null;
        boolean loading = fetchStatus == ResourceStatus.LOADING
                || validationStatus == ResourceStatus.LOADING
                || counterStatus == ResourceStatus.LOADING;
        // An error counts only when nothing is loading. For example, fetch LOADING with counter
        // ERROR gives loading true and failed false, so the loader is shown and no snackbar
        // appears. Once fetch leaves LOADING, the counter error shows the snackbar.
        boolean failed = !loading && (fetchStatus == ResourceStatus.ERROR
                || validationStatus == ResourceStatus.ERROR
                || counterStatus == ResourceStatus.ERROR);
        if (failed) {
            activity.setToolbarLoadingVisible(false);
            String message = activity.getString(R.string.account_secondary_fetch_error);
            activity.showErrorSnackbar(message, Snackbar.LENGTH_INDEFINITE, new RetryClickListener(activity));
        } else {
            activity.setToolbarLoadingVisible(true);
        }
    }

    public static final void bindValidateButton(AccountSecondaryActivity activity) {
        Button validateButton = activity.validateButton;
        int selectedCount;
        Object[] formatArgs = new Object[1];
        List<Long> selectedList = activity.getViewModel().selectedList.getValue();
        // A null selectedList is treated as zero selected items for the button label.
        if (selectedList == null) {
            selectedCount = 0;
        } else {
            selectedCount = selectedList.size();
        }
        // The selected count is the single format argument of the validate label. For example, 3
        // selected ids fill the placeholder with 3.
        formatArgs[0] = Integer.valueOf(selectedCount);

        validateButton.setText(activity.getString(R.string.account_secondary_validate_button, formatArgs));


        // The button is fully opaque only when the view model is ready and canValidate is true.
        // Otherwise it is dimmed to 0.2. Dimming does not disable it: the listener below is
        // attached either way.
        validateButton.setAlpha(activity.getViewModel().isReady() && activity.getViewModel().canValidate() ? 1.0f : 0.2f);
        // A new ValidateClickListener replaces the previous one on every bind.
        validateButton.setOnClickListener(new ValidateClickListener(activity));
    }

    public final SecondaryViewModel getViewModel() {
        return (SecondaryViewModel) this.viewModelLazy.getValue();
    }

    public final void setToolbarLoadingVisible(boolean visible) {
        this.toolbarLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showErrorSnackbar(String message, int length, View.OnClickListener clickListener) {
        // Any earlier snackbar is dismissed and dropped first, so the field refers to at most
        // one snackbar.
        Snackbar snackbar = this.snackbar;
        if (snackbar != null) {
            snackbar.dismiss();
        }
        this.snackbar = null;
        // Anchored to the window's content view, so it does not depend on any particular layout
        // child.
        Snackbar newSnackbar = Snackbar.make(findViewById(android.R.id.content), message, length);
        this.snackbar = newSnackbar;
        View view = newSnackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
        newSnackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        // The action always uses the retry label, whatever listener is passed in.
        newSnackbar.setAction(R.string.account_secondary_retry_button, clickListener);
        newSnackbar.setActionTextColor(ContextCompat.getColor(this, android.R.color.white));
        newSnackbar.show();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secondary);
        // Assigned before the observers below are registered, since the loading state helpers use
        // this field.
        this.toolbarLoading = findViewById(R.id.account_secondary_toolbar_loading);
        setSupportActionBar(findViewById(R.id.account_secondary_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_secondary_title));
        }
        findViewById(R.id.account_secondary_cancel_button).setOnClickListener(new CancelClickListener(this));
        // Must be set before the observers and bindValidateButton run, because the helper reads
        // this field without a null check.
        this.validateButton = findViewById(R.id.account_secondary_validate_button);
        RecyclerView recyclerView = findViewById(R.id.account_secondary_list);
        ProductAdapter adapter = new ProductAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // All observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        getViewModel().selectedList.observe(this, new SelectedListObserver(this));
        getViewModel().products.observe(this, new ProductsObserver(this, adapter));
        getViewModel().fetchState.observe(this, new FetchStateObserver(this));
        getViewModel().validationState.observe(this, new ValidationStateObserver(this));
        getViewModel().counterState.observe(this, new CounterObserver(this));
        getViewModel().secondaryBoxes.observe(this, new SecondaryBoxObserver(this));
        // Loading starts only after every observer is registered, and uses the subscription id
        // from the intent, or 0 when it is absent.
        getViewModel().load(((Number) this.subscriptionIdLazy.getValue()).longValue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_CANCELED is set before leaving through the toolbar home item.
            setResult(RESULT_CANCELED);
            // The navigation then follows the same path as the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

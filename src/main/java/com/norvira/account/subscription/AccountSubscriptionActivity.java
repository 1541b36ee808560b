/*
 * Shows the account subscription screen: the primary box, a list of secondaries, a running total,
 * the remaining credit and the coupons. onCreate watches the payment view model's card state. Each
 * change that carries a subscription id attaches observers to three AccountViewModel resources and
 * starts a load. The static updateSubscriptionUi draws the screen from the current subscription
 * and total resources: content when both are SUCCESS, a loading indicator while either is LOADING,
 * and an indefinite retry snackbar on ERROR. onActivityResult reloads the same id after an OK
 * result, and the snackbar field lets each render dismiss the previous error bar.
 */
package com.norvira.account.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.core.account.subscription.AccountViewModel;
import app.core.account.subscription.CouponButtonListener;
import app.core.account.subscription.PrimaryBlockListener;
import app.core.account.subscription.SecondaryObserver;
import app.core.account.subscription.SnackbarRetryListener;
import app.core.account.subscription.SubscriptionObserver;
import app.core.account.subscription.SubscriptionViewState;
import app.core.account.subscription.TotalObserver;
import app.core.data.AccountPaymentViewModel;
import app.core.data.Resource;
import app.core.data.ResourceStatus;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;
import com.norvira.utils.Utils;
import com.norvira.data.api.json.BoxCategoryJson;
import com.norvira.data.api.json.CreditNote;
import com.norvira.data.api.json.SubscriptionDetail;
import com.norvira.data.api.json.SubscriptionJson;
import com.norvira.data.api.json.VoucherJson;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.Collection;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class AccountSubscriptionActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG;
    public SubscriptionViewState subscriptionRouter;
    /**
     * Holds the last error bar built by updateSubscriptionUi so the next call can dismiss it. It
     * is null until the first error.
     */
    public Snackbar snackbar;
    /**
     * Built on first access by AccountPaymentViewModelProvider, with synchronized initialization.
     * Its cardState supplies the subscription id used in onCreate and onActivityResult.
     */
    public final Lazy accountPaymentViewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new AccountPaymentViewModelProvider(this, null, null));
    /**
     * Assigned in the constructor and resolved on first getAccountViewModel call.
     */
    public final Lazy accountViewModel;
    /**
     * The first getToolbarLoadingLayout call runs the lookup and caches the result. A first read
     * before setContentView would find no view, and that null would stay cached.
     */
    public final Lazy toolbarLoadingLayout;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * The subscriptionId is only passed on to the click, coupon and retry listeners. The data
     * itself is read from the view model's LiveData values, not fetched here.
     */
    public static final void updateSubscriptionUi(AccountSubscriptionActivity activity, long subscriptionId) {
        // Dismiss a previously shown error
        BaseTransientBottomBar previousSnackbar = activity.snackbar;
        if (previousSnackbar != null) {
            previousSnackbar.dismiss();
        }

        AccountViewModel viewModel = activity.getAccountViewModel();
        Resource subscriptionResource = viewModel.subscriptionResource.getValue();
        // A null resource gives a null status, which never equals SUCCESS, so a resource that has
        // not loaded yet counts as not ready.
        ResourceStatus subscriptionStatus = subscriptionResource != null ? subscriptionResource.status : null;
        ResourceStatus success = ResourceStatus.SUCCESS;
        boolean isReady;
        // The total resource is checked only when the subscription resource already succeeded, and
        // both must be SUCCESS.
        if (subscriptionStatus == success) {
            Resource totalResource = viewModel.totalResource.getValue();
            isReady = (totalResource != null ? totalResource.status : null) == success;
        } else {
            isReady = false;
        }

        if (isReady) {
            activity.getToolbarLoadingLayout().setVisibility(View.GONE);

            // A mutable holder is used because it goes to PrimaryBlockListener before the
            // secondaries are added below. By the time of a click its element already includes
            // every secondary amount.
            Ref.FloatRef totalPrice = new Ref.FloatRef();
            totalPrice.element = 0.0F;

            // Unsubscribe
            TextView unsubscribeText = activity.findViewById(R.id.account_subscription_unsubscribe_text);
            unsubscribeText.setVisibility(View.VISIBLE);
            unsubscribeText.setOnClickListener(new SectionClickListener(0, subscriptionId, activity));

            // The subscription is SUCCESS here, but its data or detail list can still be null, and
            // then no primary is found.
            Resource currentSubscription = activity.getAccountViewModel().subscriptionResource.getValue();
            SubscriptionJson subscriptionJson;
            Iterable subscriptionDetails;
            SubscriptionDetail primaryDetail = null;
            if (currentSubscription != null
                    && (subscriptionJson = (SubscriptionJson) currentSubscription.data) != null
                    && (subscriptionDetails = subscriptionJson.getSubscriptionDetails()) != null) {
                // Takes the first detail whose box category is PRIMARY, and any later PRIMARY
                // detail is ignored.
                for (Object candidate : subscriptionDetails) {
                    if (((SubscriptionDetail) candidate).getBoxDetail().getBox().getCategory() == BoxCategoryJson.PRIMARY) {
                        primaryDetail = (SubscriptionDetail) candidate;
                        break;
                    }
                }
            }

            AccountViewModel.PrimaryBox primaryBox;
            if (primaryDetail != null) {
                long id = primaryDetail.getBoxDetail().getId();
                int nbPerson = primaryDetail.getBoxDetail().getNbPerson();
                int recipeCount = primaryDetail.getBoxDetail().getNbMeals().getCount();
                // Removes the case-sensitive "<nbPerson> personnes" fragment and trims the rest.
                // For example "4 personnes classique" with nbPerson 4 becomes "classique", which
                // French capitalization then turns into "Classique".
                String trimmedName = StringsKt.trim(StringsKt.replace(primaryDetail.getBoxDetail().getName(),
                        String.valueOf(primaryDetail.getBoxDetail().getNbPerson()) + " personnes", "", false))
                        .toString();
                String formattedName = StringsKt.capitalize(trimmedName, Locale.FRANCE);
                float priceTtc = primaryDetail.getBoxDetail().getPriceTtc();
                Float pricePerMealPerPersonTtc = primaryDetail.getBoxDetail().getPricePerMealPerPersonTtc();
                // A missing per-meal price is stored as 0.
                float pricePerMeal = pricePerMealPerPersonTtc != null ? pricePerMealPerPersonTtc.floatValue() : 0.0F;
                primaryBox = new AccountViewModel.PrimaryBox(id, nbPerson, recipeCount, formattedName, priceTtc,
                        pricePerMeal);
            } else {
                primaryBox = null;
            }

            // Without a primary, the primary block's visibility is not touched and nothing is
            // added to the total.
            if (primaryBox != null) {
                totalPrice.element += primaryBox.priceTtc;

                TextView primaryDescription = activity.findViewById(
                        R.id.account_subscription_primary_description);
                // With nbPerson 2, recipeCount 3 and name "Classique", this gives "2 personnes, 3
                // recettes, Classique". An empty name drops the comma suffix.
                primaryDescription.setText(new StringBuilder().append(primaryBox.nbPerson).append(" personnes, ")
                        .append(primaryBox.recipeCount).append(" recettes")
                        .append(primaryBox.formattedName.length() > 0
                                ? new StringBuilder(", ").append(primaryBox.formattedName).toString()
                                : "")
                        .toString());

                TextView primaryAmount = activity.findViewById(R.id.account_subscription_primary_amount);
                // The French locale uses a comma as the decimal separator, so 24.5 is shown as
                // "24,50 €".
                primaryAmount.setText(String.format(Locale.FRANCE, "%.2f", (double) primaryBox.priceTtc) + " \u20ac");

                ConstraintLayout primaryBlock = activity.findViewById(
                        R.id.account_subscription_primary_block);
                primaryBlock.setVisibility(View.VISIBLE);
                primaryBlock.setOnClickListener(new PrimaryBlockListener(activity, totalPrice, subscriptionId));
            }

            // Secondaries
            ConstraintLayout secondaryBlock = activity.findViewById(
                    R.id.account_subscription_secondary_block);
            secondaryBlock.setVisibility(View.VISIBLE);
            // Same listener class as the unsubscribe text, told apart by the first argument: 1
            // here, 0 there.
            secondaryBlock.setOnClickListener(new SectionClickListener(1, subscriptionId, activity));

            LinearLayout secondaryList = activity.findViewById(R.id.account_subscription_secondary_list);
            secondaryList.removeAllViews();

            TextView emptySecondaryText = activity.findViewById(R.id.account_subscription_secondary_empty);
            // Hidden first and shown again only when the list is empty, so an earlier empty state
            // does not linger once secondaries exist.
            emptySecondaryText.setVisibility(View.GONE);

            // A null or empty collection counts as no secondaries.
            Collection secondaries = activity.getAccountViewModel().secondaries();
            if (secondaries == null || secondaries.isEmpty()) {
                emptySecondaryText.setVisibility(View.VISIBLE);
            } else {
                Iterable secondaryItems = activity.getAccountViewModel().secondaries();
                if (secondaryItems != null) {
                    for (AccountViewModel.Secondary secondary
                            : (Iterable<AccountViewModel.Secondary>) secondaryItems) {
                        // A primary at 24.50 with secondaries at 5.00 and 3.50 gives a total of
                        // 33.00, shown below as "33,00 €".
                        totalPrice.element += secondary.amount;

                        View secondaryRow = activity.getLayoutInflater()
                                .inflate(R.layout.include_account_subscription_secondary, null, false);
                        ViewGroup.MarginLayoutParams secondaryRowParams = new LinearLayoutCompat.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        secondaryRowParams.setMargins(0, activity.getResources()
                                .getDimensionPixelOffset(R.dimen.account_subscription_secondary_margin_top), 0, 0);
                        secondaryRow.setLayoutParams(secondaryRowParams);

                        ImageView secondaryImage = secondaryRow
                                .findViewById(R.id.include_account_subscription_secondary_image);
                        TextView secondaryName = secondaryRow
                                .findViewById(R.id.include_account_subscription_secondary_title);
                        TextView secondaryAmount = secondaryRow
                                .findViewById(R.id.include_account_subscription_secondary_amount);

                        Utils.loadUrl(secondaryImage, secondary.imageUrl);
                        secondaryName.setText(secondary.title);
                        secondaryAmount.setText(String.format(Locale.FRANCE, "%.2f", (double) secondary.amount)
                                + " \u20ac");

                        secondaryList.addView(secondaryRow);
                    }
                }
            }

            // Total
            float total = totalPrice.element;
            // The total block appears only for a strictly positive sum. When there is no primary
            // and no secondaries, the sum is 0 and the block is hidden.
            if (total > 0) {
                // Reads totalPrice.element again, which equals the local total taken just above.
                TextView totalAmount = activity.findViewById(R.id.account_subscription_total_amount);
                totalAmount.setText(String.format(Locale.FRANCE, "%.2f", (double) totalPrice.element) + " \u20ac");

                ConstraintLayout totalBlock = activity.findViewById(
                        R.id.account_subscription_total_block);
                totalBlock.setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.account_subscription_total_block).setVisibility(View.GONE);
            }

            // Credit
            Resource creditSubscription = activity.getAccountViewModel().subscriptionResource.getValue();
            SubscriptionJson creditJson;
            Iterable creditNotes;
            float creditAmount;
            // Remaining credit is the sum of amount minus used amount over all notes. Notes (20,
            // 5) and (10, 10) give 15. Null data or a null note list gives 0.
            if (creditSubscription != null && (creditJson = (SubscriptionJson) creditSubscription.data) != null
                    && (creditNotes = creditJson.getCreditNotes()) != null) {
                creditAmount = 0.0F;
                for (CreditNote note : (Iterable<CreditNote>) creditNotes) {
                    creditAmount += note.getAmount() - note.getUsedAmount();
                }
            } else {
                creditAmount = 0.0F;
            }

            // Only a positive balance makes the block visible. Otherwise the block's visibility is
            // left untouched.
            if (creditAmount > 0) {
                TextView creditText = activity.findViewById(R.id.account_subscription_credit_amount);
                creditText.setText(String.format(Locale.FRANCE, "%.2f", (double) creditAmount) + " \u20ac");

                ConstraintLayout creditBlock = activity.findViewById(
                        R.id.account_subscription_credit_block);
                creditBlock.setVisibility(View.VISIBLE);
            }

            // Coupons
            ConstraintLayout couponBlock = activity.findViewById(
                    R.id.account_subscription_coupon_block);
            // The coupon block and its add button are shown whenever the data is ready, even with
            // no coupons.
            couponBlock.setVisibility(View.VISIBLE);

            ((TextView) activity.findViewById(R.id.account_subscription_coupon_button))
                    .setOnClickListener(new CouponButtonListener(activity, subscriptionId));

            LinearLayout couponList = activity.findViewById(R.id.account_subscription_coupon_list);
            // Cleared on every call, as the secondaries are, so a refresh leaves no stale rows.
            couponList.removeAllViews();

            TextView emptyCouponText = activity.findViewById(R.id.account_subscription_coupon_empty);
            emptyCouponText.setVisibility(View.GONE);

            // A null or empty coupon collection shows the empty text.
            Collection coupons = activity.getAccountViewModel().getCoupons();
            if (coupons == null || coupons.isEmpty()) {
                emptyCouponText.setVisibility(View.VISIBLE);
            } else {
                Iterable couponItems = activity.getAccountViewModel().getCoupons();
                if (couponItems != null) {
                    for (VoucherJson coupon : (Iterable<VoucherJson>) couponItems) {
                        View couponRow = activity.getLayoutInflater()
                                .inflate(R.layout.include_account_subscription_coupon, null);

                        TextView couponCode = couponRow
                                .findViewById(R.id.account_subscription_coupon_row_code);
                        TextView couponAmount = couponRow
                                .findViewById(R.id.account_subscription_coupon_row_amount);
                        TextView couponDescription = couponRow
                                .findViewById(R.id.account_subscription_coupon_row_description);

                        couponCode.setText(coupon.getCode());
                        // The amount text comes from a string resource filled with the coupon's
                        // own preformatted amount.
                        couponAmount.setText(activity.getString(R.string.account_subscription_voucher_amount,
                                coupon.getFormattedAmount()));

                        String description = coupon.getDescription();
                        // A null or empty description hides the view and leaves its text unset.
                        boolean hasDescription = description != null && description.length() != 0;
                        int descriptionVisibility;
                        if (hasDescription) {
                            couponDescription.setText(coupon.getDescription());
                            descriptionVisibility = View.VISIBLE;
                        } else {
                            descriptionVisibility = View.GONE;
                        }
                        couponDescription.setVisibility(descriptionVisibility);

                        couponList.addView(couponRow);
                    }
                }
            }
        } else {
            // LOADING wins over ERROR: while either resource is LOADING the indicator shows, even
            // if the other has failed.
            AccountViewModel stateViewModel = activity.getAccountViewModel();
            Resource loadingSubscription = stateViewModel.subscriptionResource.getValue();
            ResourceStatus loadingSubscriptionStatus = loadingSubscription != null ? loadingSubscription.status : null;
            ResourceStatus loading = ResourceStatus.LOADING;
            boolean isError;
            if (loadingSubscriptionStatus != loading) {
                Resource loadingTotal = stateViewModel.totalResource.getValue();
                if ((loadingTotal != null ? loadingTotal.status : null) != loading) {
                    Resource errorSubscription = stateViewModel.subscriptionResource.getValue();
                    ResourceStatus errorSubscriptionStatus = errorSubscription != null
                            ? errorSubscription.status : null;
                    ResourceStatus error = ResourceStatus.ERROR;
                    if (errorSubscriptionStatus != error) {
                        Resource errorTotal = stateViewModel.totalResource.getValue();
                        isError = (errorTotal != null ? errorTotal.status : null) == error;
                    } else {
                        isError = true;
                    }
                } else {
                    isError = false;
                }
            } else {
                isError = false;
            }

            // The bar stays until dismissed: by the next call of this method through the stored
            // field, or by a click on its retry action.
            if (isError) {
                activity.getToolbarLoadingLayout().setVisibility(View.GONE);
                // Anchored to the window content root, so it does not depend on any view in this
                // layout.
                Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content),
                        R.string.global_error, Snackbar.LENGTH_INDEFINITE);
                bar.getView().setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light));
                bar.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                bar.setAction(R.string.account_secondary_retry_button,
                        new SnackbarRetryListener(activity, subscriptionId));
                bar.setActionTextColor(ContextCompat.getColor(activity, android.R.color.white));
                bar.show();
                activity.snackbar = bar;
            } else {
                // Also reached when a resource is null or in any status other than LOADING, ERROR
                // or SUCCESS.
                activity.getToolbarLoadingLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for one of the two request codes triggers a reload.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1000 || requestCode == 1001)) {
            AccountPaymentViewModel.CardState cardState =
                    ((AccountPaymentViewModel) accountPaymentViewModel.getValue()).cardState.getValue();
            // Without a card state or a subscription id, nothing is reloaded.
            if (cardState != null) {
                Number subscriptionId = cardState.subscriptionId;
                if (subscriptionId != null) {
                    long id = subscriptionId.longValue();
                    // The second argument is true here, while the first load in onCreate passes
                    // false.
                    getAccountViewModel().loadSubscription(id, true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the toolbar lookup and before the lazy toolbar loading
        // frame is first read.
        setContentView(R.layout.activity_account_subscription);

        setSupportActionBar(findViewById(R.id.account_subscription_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_subscription_title));
        }

        ((AccountPaymentViewModel) accountPaymentViewModel.getValue()).cardState.observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                // A card state with a null id registers nothing and starts no load.
                Number subscriptionId = ((AccountPaymentViewModel.CardState) value).subscriptionId;
                if (subscriptionId != null) {
                    long id = subscriptionId.longValue();
                    AccountSubscriptionActivity activity = AccountSubscriptionActivity.this;
                    activity.getAccountViewModel().subscriptionResource
                            .observe(activity, new SubscriptionObserver<>(activity, id));
                    activity.getAccountViewModel().totalResource
                            .observe(activity, new TotalObserver<>(activity, id));
                    activity.getAccountViewModel().secondaryResource
                            .observe(activity, new SecondaryObserver<>(activity, id));
                    // The observers are attached before the load starts.
                    activity.getAccountViewModel().loadSubscription(id, false);
                }
            }
        });
    }

    /**
     * Both view models and the loading frame are lazy, so construction touches neither the
     * ViewModelStore nor any view.
     */
    public AccountSubscriptionActivity() {
        // Gives Koin this activity's own ViewModelStore as owner, so the AccountViewModel is
        // scoped to this activity.
        StoreOwnerFactory storeOwnerFactory = new StoreOwnerFactory(this);
        // Uses LazyThreadSafetyMode.NONE, while accountPaymentViewModel uses SYNCHRONIZED.
        accountViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                new SubscriptionViewModelProvider(this, null, null, storeOwnerFactory, null));

        // Zero-argument function used as the lazy initializer, and super(0) records that arity.
        final class ToolbarLoadingFinder extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return (FrameLayout) AccountSubscriptionActivity.this
                        .findViewById(R.id.account_subscription_toolbar_loading);
            }

            public ToolbarLoadingFinder() {
                super(0);
            }
        }
        // Uses the default synchronized lazy mode.
        toolbarLoadingLayout = LazyKt.lazy(new ToolbarLoadingFinder());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar up arrow acts like back, and every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            handled = true;
        }
        return handled;
    }

    /**
     * The first call runs the lazy lookup.
     */
    public final FrameLayout getToolbarLoadingLayout() {
        return (FrameLayout) toolbarLoadingLayout.getValue();
    }

    /**
     * The first call creates or fetches the view model through Koin.
     */
    public final AccountViewModel getAccountViewModel() {
        return (AccountViewModel) accountViewModel.getValue();
    }
}

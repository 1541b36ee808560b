/*
 * Shows the account's payment cards in a vertical list and lets the user add a card, remove one or
 * make one current, with each change confirmed in a dialog first. The view model and presenter are
 * resolved lazily through Koin on first use. The view model's card state supplies the subscription
 * id that each presenter call takes as its first argument. Once card state arrives with a non-null
 * id, the observer set up in onCreate attaches observers to the presenter's loading, remove and
 * set-current states and loads the cards. The result launcher reloads them after an activity it
 * started returns OK.
 */
package com.norvira.account.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;

import app.ui.account.payment.AccountPaymentPresenter;
import app.ui.account.payment.AddCardClickListener;
import app.ui.account.payment.CardsLoadingObserver;
import app.ui.account.payment.PaymentCardAdapter;
import app.ui.account.payment.PaymentCardAdapter.PaymentCardActionListener;
import app.ui.account.payment.PaymentCardsObserver;
import app.ui.account.payment.RemoveCardObserver;
import app.ui.account.payment.SetCurrentCardObserver;
import app.core.data.AccountPaymentViewModel;
import app.core.data.AccountPaymentViewModel.CardState;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Display Account Payment screen.
 */
public final class AccountPaymentActivity extends AppCompatActivity implements PaymentCardActionListener {

    /**
     * Built by PaymentViewModelResolver on the first getValue and kept after that; SYNCHRONIZED
     * mode makes concurrent first reads share one instance.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PaymentViewModelResolver(this, null, null));

    /**
     * Resolved as an Android ViewModel in this activity's ViewModelStore, through
     * ViewModelOwnerProvider, so it outlives configuration changes. NONE mode takes no lock, so
     * the first read should come from a single thread.
     */
    public final Lazy presenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PaymentPresenterResolver(this, null, null, new ViewModelOwnerProvider(this), null));

    /**
     * Kept so that the next showSnackbar call can dismiss it.
     */
    public Snackbar snackbar;

    /**
     * Set in onCreate and exposed through the static getToolbarLoading accessor.
     */
    public FrameLayout toolbarLoading;

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. It handles results of any activity launched through this
     * launcher.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public final void onActivityResult(Object obj) {
            ActivityResult result = (ActivityResult) obj;
            // Only acts on RESULT_OK; any other result is ignored, even if the returned intent
            // carries the success extra.
            if (result.getResultCode() == RESULT_OK) {
                // The reload needs the subscription id from the current card state; while the
                // state or its id is null, nothing is reloaded.
                CardState state = getViewModel(AccountPaymentActivity.this).cardState.getValue();
                Long userId;
                if (!(state == null || (userId = state.subscriptionId) == null)) {
                    getPresenter().loadPaymentCards(userId.longValue());
                }
                Intent intent = result.getData();
                // Only the presence of the extra is checked, not its value.
                if (intent != null && intent.hasExtra("extraPaymentCardSuccessfullyAdded")) {
                    // Duration 0 is Snackbar.LENGTH_LONG. Mask 8 marks the click listener as
                    // defaulted, so the snackbar gets no retry action.
                    showSnackbarWithDefaults(AccountPaymentActivity.this, R.string.account_payment_payment_card_successfully_added, 0, R.color.green, null, 8);
                }
            }
        }
    });

    /**
     * Explicit intent for this screen, with no extras.
     */
    public static final Intent newIntent(Context context) {
        return new Intent(context, AccountPaymentActivity.class);
    }

    public static final FrameLayout getToolbarLoading(AccountPaymentActivity activity) {
        return activity.toolbarLoading;
    }

    /**
     * The first call triggers the Koin lookup. The cast is unchecked because the Lazy field is
     * raw.
     */
    public static final AccountPaymentViewModel getViewModel(AccountPaymentActivity activity) {
        return (AccountPaymentViewModel) activity.viewModel.getValue();
    }

    public final AccountPaymentPresenter getPresenter() {
        return (AccountPaymentPresenter) presenter.getValue();
    }

    // Default-argument bridge for showSnackbar; the retry listener is never passed on.
    public static void showSnackbarWithDefaults(AccountPaymentActivity activity, int messageResId, int duration, int backgroundColorResId, View.OnClickListener onClickListener, int defaultsMask) {
        // Bit 8 means the caller omitted the listener argument.
        if ((defaultsMask & 8) != 0) {
            onClickListener = null;
        }
        activity.showSnackbar(messageResId, duration, backgroundColorResId, null);
    }

    public final void showSnackbar(int messageResId, int duration, int backgroundColorResId, View.OnClickListener onClickListener) {
        // Any snackbar still held is dismissed and the field cleared before a new one is built,
        // so the field holds at most one.
        BaseTransientBottomBar previous = this.snackbar;
        if (previous != null) {
            previous.dismiss();
        }
        this.snackbar = null;
        // Snackbar.make walks up from the add button to find a parent to attach to, so that view
        // must be in the layout.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.account_payment_add_button), messageResId, duration);
        this.snackbar = snackbar;
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
        snackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        // The retry action and its white text are added only when a listener is given.
        if (onClickListener != null) {
            snackbar.setAction(R.string.account_payment_retry_button, onClickListener);
            snackbar.setActionTextColor(ContextCompat.getColor(this, android.R.color.white));
        }
        snackbar.show();
    }

    @Override // PaymentCardAdapter.PaymentCardActionListener
    public void onRemoveCardRequested(long cardId) {
        // Nothing is removed until the user presses the positive button. Cancelling only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.account_payment_remove_card_confirmation_title);
        builder.setMessage(R.string.account_payment_remove_card_confirmation_description);
        builder.setPositiveButton(R.string.account_payment_validate_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AccountPaymentPresenter accountPaymentPresenter = getPresenter();
                CardState state = getViewModel(AccountPaymentActivity.this).cardState.getValue();
                Long userId;
                long longValue;
                // When card state or its id is null, subscription id 0 is sent. The request still
                // goes out.
                if (state != null && (userId = state.subscriptionId) != null) {
                    longValue = userId;
                } else {
                    longValue = 0L;
                }
                accountPaymentPresenter.removeCard(longValue, cardId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.account_payment_cancel_button, RemoveCardCancelListener.INSTANCE);
        builder.show();
    }

    @Override // PaymentCardAdapter.PaymentCardActionListener
    public void onSetCurrentCardRequested(long cardId) {
        // Same flow as onRemoveCardRequested, ending in setCurrentCard instead of removeCard.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.account_payment_set_current_card_confirmation_title);
        builder.setMessage(R.string.account_payment_set_current_cardr_confirmation_description);
        builder.setPositiveButton(R.string.account_payment_validate_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AccountPaymentPresenter accountPaymentPresenter = getPresenter();
                CardState state = getViewModel(AccountPaymentActivity.this).cardState.getValue();
                Long userId;
                long longValue;
                // Same id lookup and fallback to 0 as in the remove dialog.
                if (state != null && (userId = state.subscriptionId) != null) {
                    longValue = userId;
                } else {
                    longValue = 0L;
                }
                accountPaymentPresenter.setCurrentCard(longValue, cardId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.account_payment_cancel_button, SetCardCancelListener.INSTANCE);
        builder.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_payment);
        // These lookups need the layout set on the line above; otherwise findViewById returns
        // null.
        this.toolbarLoading = findViewById(R.id.account_payment_toolbar_loading);
        setSupportActionBar(findViewById(R.id.account_payment_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Shows the up arrow, which onOptionsItemSelected maps to back.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_payment_title));
        }
        findViewById(R.id.account_payment_add_button).setOnClickListener(new AddCardClickListener(this));
        PaymentCardAdapter paymentCardAdapter = new PaymentCardAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.account_payment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(paymentCardAdapter);
        // Registered once per onCreate. It pushes each presenter card list into the adapter.
        getPresenter().paymentCards.observe(this, new PaymentCardsObserver(paymentCardAdapter));
        ((AccountPaymentViewModel) viewModel.getValue()).cardState.observe(this, new Observer() {
            @Override
            public final void onChanged(Object t) {
                // The emitted value is cast without a null check.
                Long userId = ((CardState) t).subscriptionId;
                if (userId != null) {
                    long longValue = userId.longValue();
                    getPresenter().cardsLoadingState.observe(AccountPaymentActivity.this, new CardsLoadingObserver(AccountPaymentActivity.this, longValue));
                    getPresenter().removeCardState.observe(AccountPaymentActivity.this, new RemoveCardObserver(AccountPaymentActivity.this));
                    getPresenter().setCurrentCardState.observe(AccountPaymentActivity.this, new SetCurrentCardObserver(AccountPaymentActivity.this));
                    getPresenter().loadPaymentCards(longValue);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow (android.R.id.home) behaves like back and is consumed. Every other
        // item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            onBackPressed();
            return true;
        }
    }
}

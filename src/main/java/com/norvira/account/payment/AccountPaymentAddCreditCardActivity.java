/*
 * Hosts the screen for adding a payment card and routes the resulting payment through the Adyen
 * redirect and 3DS2 components. onCreate builds the views, creates both components and subscribes
 * to the payment view model's result, loadState and paymentState, then starts loading. A button
 * click submits the stored card data in the view model's scope. handlePaymentResponse then either
 * finishes with success or hands an action to a component. A later return through onNewIntent
 * passes the redirect URI back to the redirect component. The button's enabled state depends on
 * the two load states plus adyenPaymentComponentData, and updateButtonState recomputes it.
 */
package com.norvira.account.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelKt;

import app.core.data.AccountPaymentViewModel;
import app.core.data.Resource;
import app.core.data.ResourceStatus;
import app.main.ui.payment.ErrorObserver;
import app.main.ui.payment.PaymentViewModel;
import app.main.ui.payment.ResultObserver;
import app.main.ui.payment.StateObserver;
import app.main.ui.payment.SubmitPaymentCoroutine;

import com.adyen.checkout.adyen3ds2.Adyen3DS2Component;
import com.adyen.checkout.base.model.payments.response.Action;
import com.adyen.checkout.redirect.RedirectComponent;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvira.R;
import com.norvira.utils.Keyboard;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

public final class AccountPaymentAddCreditCardActivity extends AppCompatActivity {
    public Button button;
    public FrameLayout toolbarLoading;
    public Uri redirectUri;
    public NestedScrollView contentScrollView;
    public LinearLayout buttonContainer;
    public RedirectComponent redirectComponent;
    public Adyen3DS2Component threeDSComponent;
    /**
     * Card data to submit; while it is null the add button stays disabled and onAddCardClicked
     * does nothing.
     */
    public JSONObject adyenPaymentComponentData;
    /**
     * Copied from the default switch on each click, just before submission.
     */
    public Boolean defaultValue;
    public final Lazy noDefaultPaymentCard;
    /**
     * The snackbar currently on screen, or null; showSnackbar and dismissSnackbar keep at most one
     * alive.
     */
    public Snackbar snackbar;
    public final Lazy paymentViewModel;
    public final Lazy cardViewModel;
    /**
     * Reference from the most recent payment response, set before its result is examined; an empty
     * string when the key is absent.
     */
    public String reference;

    public AccountPaymentAddCreditCardActivity() {
        // Resolved on first getPaymentViewModel() call, which happens in onCreate through
        // updateButtonState; NONE mode means no locking around that first resolution, and the
        // owner producer ties the view model to this activity's ViewModelStore.
        this.paymentViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PaymentViewModelProvider(this, null, null, new ViewModelStoreProvider(this), null));
        this.cardViewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AccountPaymentViewModelProvider(this, null, null));
        // Reads the "no default payment card" flag from the launching intent
        final class NoDefaultCardExtraProvider extends Lambda implements Function0 {
            NoDefaultCardExtraProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return AccountPaymentAddCreditCardActivity.this.getIntent()
                        .getBooleanExtra("extraHasNoDefaultPaymentCard", false);
            }
        }
        // The one-argument lazy uses Kotlin's default synchronized mode, and the extra defaults to
        // false when the intent lacks it.
        this.noDefaultPaymentCard = LazyKt.lazy(new NoDefaultCardExtraProvider());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_payment_add_credit_card);
        this.toolbarLoading = findViewById(R.id.account_payment_add_credit_card_toolbar_loading);
        setSupportActionBar(findViewById(R.id.account_payment_add_credit_card_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.account_payment_add_credit_card_title));
        }
        this.contentScrollView = findViewById(R.id.account_payment_add_credit_card_content);
        // With no default card on record the switch is disabled, so the user cannot change it and
        // its layout-defined checked state is what a click submits.
        if (((Boolean) this.noDefaultPaymentCard.getValue()).booleanValue()) {
            findViewById(R.id.account_payment_add_credit_card_default_value).setEnabled(false);
        }
        this.buttonContainer = findViewById(R.id.account_payment_add_credit_card_button_container);
        this.button = findViewById(R.id.account_payment_add_credit_card_button);
        // Must follow the button lookup on the line above, since updateButtonState dereferences
        // the button field.
        updateButtonState();
        // Both components are bound to this activity; later, handlePaymentResponse feeds them
        // actions and onNewIntent feeds the redirect component its return URI.
        this.redirectComponent = RedirectComponent.PROVIDER.get(this);
        this.redirectComponent.observe(this, new CardActionResultObserver<>(0, this));
        this.threeDSComponent = Adyen3DS2Component.PROVIDER.get(this);
        this.threeDSComponent.observe(this, new CardActionResultObserver<>(1, this));
        getPaymentViewModel().result.observe(this, new ResultObserver<>(this));
        getPaymentViewModel().loadState.observe(this, new ErrorObserver<>(this));
        getPaymentViewModel().paymentState.observe(this, new StateObserver<>(this));
        // Loading starts only after all three observers are attached.
        getPaymentViewModel().load();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            // Only URIs with this prefix are treated as payment redirects; any other data URI is
            // ignored.
            if (data.toString().startsWith("adyencheckout://")) {
                this.redirectUri = data;
                RedirectComponent component = this.redirectComponent;
                if (component != null) {
                    component.handleRedirectResponse(data);
                } else {
                    // Reached only if a redirect arrives before onCreate has created the
                    // component.
                    Intrinsics.throwUninitializedPropertyAccessException("redirectComponent");
                    throw null;
                }
            }
        }
    }

    /**
     * Success is a resultCode of exactly "Authorised", which sets RESULT_OK with the success extra
     * and finishes. Otherwise an action whose type names a 3DS2 step or a redirect goes to the
     * matching component and returns early. Any other outcome shows the retry snackbar. For
     * example {"resultCode":"Refused"} has no action and shows the error, while an action of type
     * "redirect" goes to the redirect component.
     */
    public static final void handlePaymentResponse(AccountPaymentAddCreditCardActivity activity, String response) {
        try {
            JSONObject json = new JSONObject(response);
            String resultCode = json.optString("resultCode");
            JSONObject actionJson = json.optJSONObject("action");
            activity.reference = json.optString("reference");
            boolean isEmpty = true;
            if (!(resultCode == null || resultCode.length() == 0)) {
                isEmpty = false;
            }
            if (!isEmpty && Intrinsics.areEqual(resultCode, "Authorised")) {
                activity.setResult(RESULT_OK, new Intent().putExtra("extraPaymentCardSuccessfullyAdded", true));
                activity.finish();
            } else if (actionJson != null) {
                String type = actionJson.optString("type");
                // Deserialized before the type is inspected, so an action of unknown type is still
                // parsed before falling through to the error snackbar.
                Action action = Action.SERIALIZER.deserialize(actionJson);
                if (type != null) {
                    // The hash comparison only narrows the branch, and each branch still confirms
                    // with equals, so only the three exact type strings reach a component.
                    int hashCode = type.hashCode();
                    if (hashCode != -776144932) {
                        if (hashCode != 1021099710) {
                            if (hashCode == 1337458815 && type.equals("threeDS2Fingerprint")) {
                                Adyen3DS2Component threeDS = activity.threeDSComponent;
                                if (threeDS != null) {
                                    threeDS.handleAction(activity, action);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("threeDSComponent");
                                    throw null;
                                }
                            }
                        } else if (type.equals("threeDS2Challenge")) {
                            Adyen3DS2Component threeDS = activity.threeDSComponent;
                            if (threeDS != null) {
                                threeDS.handleAction(activity, action);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("threeDSComponent");
                                throw null;
                            }
                        }
                    } else if (type.equals("redirect")) {
                        RedirectComponent component = activity.redirectComponent;
                        if (component != null) {
                            component.handleAction(activity, action);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("redirectComponent");
                            throw null;
                        }
                    }
                }
                // Reached for an action whose type is empty or matches none of the three handled
                // types.
                showSnackbarWithDefaults(activity, activity.getString(R.string.error_try_again), Snackbar.LENGTH_LONG, true, null, 8);
            } else {
                showSnackbarWithDefaults(activity, activity.getString(R.string.error_try_again), Snackbar.LENGTH_LONG, true, null, 8);
            }
        } catch (Throwable throwable) {
            // Malformed JSON raises a checked JSONException, which is rethrown unchanged without a
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going up with the toolbar's arrow still reports RESULT_OK to the caller.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        setResult(RESULT_OK);
        onBackPressed();
        return true;
    }

    public final PaymentViewModel getPaymentViewModel() {
        return (PaymentViewModel) this.paymentViewModel.getValue();
    }

    /**
     * Static accessor for the card view model, resolved through Koin on first use under a
     * synchronized lazy.
     */
    public static final AccountPaymentViewModel getCardViewModel(AccountPaymentAddCreditCardActivity activity) {
        return (AccountPaymentViewModel) activity.cardViewModel.getValue();
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has assigned the view.
     */
    public static final FrameLayout getToolbarLoading(AccountPaymentAddCreditCardActivity activity) {
        FrameLayout toolbarLoading = activity.toolbarLoading;
        if (toolbarLoading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarLoading");
            throw null;
        }
        return toolbarLoading;
    }

    /**
     * Bits in defaultsMask replace arguments with defaults: 4 forces fixLengthButton to false and
     * 8 forces listener to null. The callers here pass 8 with true, so the listener is dropped
     * while the snackbar stays anchored above the button container and has no retry action.
     */
    public static void showSnackbarWithDefaults(AccountPaymentAddCreditCardActivity activity, String message, int duration, boolean fixLengthButton, View.OnClickListener listener, int defaultsMask) {
        if ((defaultsMask & 4) != 0) {
            fixLengthButton = false;
        }
        if ((defaultsMask & 8) != 0) {
            listener = null;
        }
        activity.showSnackbar(message, duration, fixLengthButton, listener);
    }

    /**
     * The button is enabled only when neither loadState nor paymentState is LOADING and card data
     * exists; a null Resource counts as not loading. The click listener is reattached on every
     * call.
     */
    public final void updateButtonState() {
        boolean enabled = false;
        Resource loadResource = getPaymentViewModel().loadState.getValue();
        if ((loadResource != null ? loadResource.status : null) != ResourceStatus.LOADING) {
            Resource paymentResource = getPaymentViewModel().paymentState.getValue();
            if ((paymentResource != null ? paymentResource.status : null) != ResourceStatus.LOADING && this.adyenPaymentComponentData != null) {
                enabled = true;
            }
        }
        this.button.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        // A disabled button is dimmed to 20% opacity rather than hidden.
        this.button.setAlpha(enabled ? 1.0f : 0.2f);
        this.button.setEnabled(enabled);
        this.button.setOnClickListener(view -> onAddCardClicked(this, view));
    }

    private static void onAddCardClicked(AccountPaymentAddCreditCardActivity activity, View view) {
        SwitchMaterial defaultSwitch = activity.findViewById(R.id.account_payment_add_credit_card_default_value);
        activity.defaultValue = Boolean.valueOf(defaultSwitch.isChecked());
        // This check repeats the button's enabled rule, so a click that still arrives with no card
        // data submits nothing.
        if (activity.adyenPaymentComponentData != null) {
            Keyboard.hideKeyboard(activity);
            PaymentViewModel paymentViewModel = activity.getPaymentViewModel();
            AccountPaymentViewModel.CardState cardState = getCardViewModel(activity).cardState.getValue();
            // With no card state or no subscription id, 0 is submitted in its place.
            Long id = cardState != null ? cardState.subscriptionId : null;
            // Non-null here because it was assigned from the switch a few lines above, so the
            // unboxing in the launch call cannot fail.
            Boolean makeDefault = activity.defaultValue;
            JSONObject cardData = activity.adyenPaymentComponentData;
            // Submits the card in the view model's coroutine scope
            BuildersKt.launch(ViewModelKt.getViewModelScope(paymentViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitPaymentCoroutine(paymentViewModel, id != null ? id.longValue() : 0L, makeDefault.booleanValue(), cardData, null));
        }
    }

    /**
     * Dismisses any shown snackbar and clears the field so that showSnackbar starts fresh.
     */
    public static final void dismissSnackbar(AccountPaymentAddCreditCardActivity activity) {
        if (activity.snackbar != null) {
            activity.snackbar.dismiss();
        }
        activity.snackbar = null;
    }

    /**
     * At most one snackbar is shown at a time. Any existing one is dismissed and replaced.
     */
    public final void showSnackbar(String message, int duration, boolean fixLengthButton, View.OnClickListener listener) {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
        this.snackbar = null;
        // Attached to the window's content root, so it does not depend on any particular child
        // view of the layout.
        this.snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
        this.snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright));
        this.snackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        if (fixLengthButton) {
            // Anchoring keeps the snackbar above the bottom button container instead of covering
            // it.
            this.snackbar.setAnchorView(R.id.account_payment_add_credit_card_button_container);
        }
        if (listener != null) {
            // A retry action appears only when a listener is given; otherwise the snackbar is
            // plain text.
            this.snackbar.setAction(R.string.account_payment_retry_button, listener);
            this.snackbar.setActionTextColor(ContextCompat.getColor(this, android.R.color.white));
        }
        this.snackbar.show();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
        // exception needs no throws clause; the method never returns normally.
        throw (T) thrown;
    }
}

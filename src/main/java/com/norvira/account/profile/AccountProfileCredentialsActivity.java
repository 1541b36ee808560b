/*
 * Hosts a form for changing account credentials, with email, password and password confirmation
 * fields under a toolbar. Views are found lazily through small finder lambdas on first access, and
 * two view models come from Koin: an AccountPaymentViewModel from the container and a
 * CredentialsViewModel held in this activity's ViewModelStore. onCreate sets the layout before any
 * view lazy is read, then attaches text watchers, a submit click listener and observers for the
 * customer and the credentials view state. validate checks all three fields on every call and
 * writes errors into the layouts only while errorsShown is true. showSnackbar keeps at most one
 * error snackbar tracked at a time.
 */
package com.norvira.account.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvira.R;

import app.features.account.profile.CredentialsViewModel;
import app.features.account.profile.EmailWatcher;
import app.features.account.profile.PasswordConfirmationWatcher;
import app.features.account.profile.PasswordWatcher;
import app.features.account.profile.CustomerEmailObserver;
import app.features.account.profile.SubmitClickListener;
import app.features.account.profile.CredentialsStateObserver;
import app.common.core.util.extensions.Extensions;
import app.core.data.AccountPaymentViewModel;

import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class AccountProfileCredentialsActivity extends AppCompatActivity {
    /**
     * The snackbar from the latest showSnackbar call, or null before the first one; showSnackbar
     * dismisses it before showing the next.
     */
    public Snackbar currentSnackbar;
    /**
     * While false, validate still computes and returns its result but leaves every layout's error
     * state untouched.
     */
    public boolean errorsShown;
    /**
     * Each view lazy runs findViewById once and caches what it gets, so reading one before
     * setContentView in onCreate would cache null for good.
     */
    public final Lazy buttonLazy = LazyKt.lazy(new ButtonFinder());
    /**
     * SYNCHRONIZED resolves the shared view model once even if first read from several threads;
     * KoinResolver ignores the two null arguments.
     */
    public final Lazy accountPaymentViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinResolver(this, null, null));
    /**
     * NONE does no locking, so this relies on the first read happening on one thread, which
     * onCreate does on the main thread; ViewModelStoreFactory scopes the result to this activity's
     * store.
     */
    public final Lazy credentialsViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelResolver(this, null, null, new ViewModelStoreFactory(this), null));
    public final Lazy loadingLayoutLazy = LazyKt.lazy(new LoadingLayoutFinder());
    /**
     * Finder indices: 0 is email, 1 is password confirmation and 2 is password, for both
     * LayoutFinder and InputFinder; this order differs from FieldType.
     */
    public final Lazy emailLayoutLazy = LazyKt.lazy(new LayoutFinder(0, this));
    public final Lazy emailInputLazy = LazyKt.lazy(new InputFinder(0, this));
    public final Lazy passwordConfirmationLayoutLazy = LazyKt.lazy(new LayoutFinder(1, this));
    public final Lazy passwordConfirmationInputLazy = LazyKt.lazy(new InputFinder(1, this));
    public final Lazy passwordLayoutLazy = LazyKt.lazy(new LayoutFinder(2, this));
    public final Lazy passwordInputLazy = LazyKt.lazy(new InputFinder(2, this));

    /**
     * Keys of the error map in validate, with one message per field at most.
     */
    public enum FieldType {
        EMAIL,
        PASSWORD,
        PASSWORD_CONFIRMATION
    }

    /**
     * Finds the loading frame placed in the toolbar; like the other view lazies, it must not run
     * before setContentView.
     */
    private final class LoadingLayoutFinder extends Lambda<FrameLayout> implements Function0<FrameLayout> {

        public LoadingLayoutFinder() {
            super(0);
        }

        @Override
        public final FrameLayout invoke() {
            return AccountProfileCredentialsActivity.this.findViewById(R.id.account_profile_credentials_toolbar_loading);
        }
    }

    private final class ButtonFinder extends Lambda<Button> implements Function0<Button> {

        public ButtonFinder() {
            super(0);
        }

        @Override
        public final Button invoke() {
            return AccountProfileCredentialsActivity.this.findViewById(R.id.account_profile_credentials_button);
        }
    }

    /**
     * Static accessors take the activity explicitly, unlike the instance getters below, and go
     * through the same cached lazy.
     */
    public static final FrameLayout getLoadingLayout(AccountProfileCredentialsActivity activity) {
        return (FrameLayout) activity.loadingLayoutLazy.getValue();
    }

    public final TextInputLayout getEmailLayout() {
        return (TextInputLayout) this.emailLayoutLazy.getValue();
    }

    public final TextInputEditText getEmailInput() {
        return (TextInputEditText) this.emailInputLazy.getValue();
    }

    public final TextInputLayout getPasswordConfirmationLayout() {
        return (TextInputLayout) this.passwordConfirmationLayoutLazy.getValue();
    }

    public final TextInputEditText getPasswordConfirmationInput() {
        return (TextInputEditText) this.passwordConfirmationInputLazy.getValue();
    }

    public final TextInputLayout getPasswordLayout() {
        return (TextInputLayout) this.passwordLayoutLazy.getValue();
    }

    public final TextInputEditText getPasswordInput() {
        return (TextInputEditText) this.passwordInputLazy.getValue();
    }

    public static final Button getButton(AccountProfileCredentialsActivity activity) {
        return (Button) activity.buttonLazy.getValue();
    }

    /**
     * The previous snackbar is dismissed and the field is cleared before the new one is
     * built. This way currentSnackbar only ever refers to the latest snackbar, even when messages
     * arrive in quick succession.
     */
    public static final void showSnackbar(AccountProfileCredentialsActivity activity, String message) {
        Snackbar snackbar = activity.currentSnackbar;
        if (snackbar != null) {
            snackbar.dismiss();
        }
        activity.currentSnackbar = null;
        // Attached to the root content view so it can be shown whatever the current focus is.
        Snackbar newSnackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        newSnackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light));
        newSnackbar.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        // Anchoring shows the snackbar above the button container instead of over the submit
        // button.
        newSnackbar.setAnchorView(R.id.account_profile_credentials_button_container);
        newSnackbar.show();
        // Stored only after show so the next call has this instance to dismiss.
        activity.currentSnackbar = newSnackbar;
    }

    // Collects an error per invalid field, shows them on the layouts once errorsShown is set,
    // and returns true when at least one field is invalid.
    public static final boolean validate(AccountProfileCredentialsActivity activity) {
        // A null activity fails here, before any view is read.
        Objects.requireNonNull(activity);
        // Insertion-ordered; put replaces, so a field ends with the last message written for it,
        // and each field gets at most one per branch.
        LinkedHashMap errors = new LinkedHashMap();
        CharSequence emailText = activity.getEmailInput().getText();
        // Null or zero-length text gives the empty message; any other text goes on to the format
        // check.
        if (emailText == null || emailText.length() == 0) {
            errors.put(FieldType.EMAIL, activity.getString(R.string.account_profile_credentials_email_error_empty));
        } else {
            // The email text is passed through StringsKt.trim before the isValidEmail check, but the raw text
            // is what the empty check above looks at. A value of only spaces is therefore not
            // reported as empty.
            if (!Extensions.isValidEmail(StringsKt.trim(String.valueOf(activity.getEmailInput().getText())).toString())) {
                errors.put(FieldType.EMAIL, activity.getString(R.string.account_profile_credentials_email_error_invalid));
            }
        }
        CharSequence passwordText = activity.getPasswordInput().getText();
        if (passwordText == null || passwordText.length() == 0) {
            errors.put(FieldType.PASSWORD, activity.getString(R.string.account_profile_credentials_password_error_empty));
        } else {
            // Length is counted on the raw text, spaces included: "abc12" (5 chars) gives the
            // invalid message, "abc123" (6) passes.
            if (String.valueOf(activity.getPasswordInput().getText()).length() < 6) {
                errors.put(FieldType.PASSWORD, activity.getString(R.string.account_profile_credentials_password_error_invalid));
            }
        }
        CharSequence passwordConfirmationText = activity.getPasswordConfirmationInput().getText();
        if (passwordConfirmationText == null || passwordConfirmationText.length() == 0) {
            errors.put(FieldType.PASSWORD_CONFIRMATION, activity.getString(R.string.account_profile_credentials_password_confirmation_error_empty));
        } else {
            String inputValue = String.valueOf(activity.getPasswordConfirmationInput().getText());
            // Exact, case-sensitive comparison with the raw password: "secret1" against "Secret1"
            // is a mismatch. With an empty password, any non-empty confirmation also reports a
            // mismatch.
            if (!Intrinsics.areEqual(inputValue, String.valueOf(activity.getPasswordInput().getText()))) {
                errors.put(FieldType.PASSWORD_CONFIRMATION, activity.getString(R.string.account_profile_credentials_password_confirmation_error_invalid));
            }
        }
        // Each layout either shows its field's message or has its error cleared, so a field fixed
        // since the last pass loses its stale message.
        if (activity.errorsShown) {
            CharSequence emailError = (CharSequence) errors.get(FieldType.EMAIL);
            if (emailError == null || emailError.length() == 0) {
                // Disabling the error and setting it to null together remove both the message and
                // its reserved space.
                activity.getEmailLayout().setErrorEnabled(false);
                activity.getEmailLayout().setError((CharSequence) null);
            } else {
                activity.getEmailLayout().setErrorEnabled(true);
                activity.getEmailLayout().setError((CharSequence) errors.get(FieldType.EMAIL));
            }
            CharSequence passwordError = (CharSequence) errors.get(FieldType.PASSWORD);
            if (passwordError == null || passwordError.length() == 0) {
                activity.getPasswordLayout().setErrorEnabled(false);
                activity.getPasswordLayout().setError((CharSequence) null);
            } else {
                activity.getPasswordLayout().setErrorEnabled(true);
                activity.getPasswordLayout().setError((CharSequence) errors.get(FieldType.PASSWORD));
            }
            CharSequence passwordConfirmationError = (CharSequence) errors.get(FieldType.PASSWORD_CONFIRMATION);
            if (passwordConfirmationError == null || passwordConfirmationError.length() == 0) {
                activity.getPasswordConfirmationLayout().setErrorEnabled(false);
                activity.getPasswordConfirmationLayout().setError((CharSequence) null);
            } else {
                activity.getPasswordConfirmationLayout().setErrorEnabled(true);
                activity.getPasswordConfirmationLayout().setError((CharSequence) errors.get(FieldType.PASSWORD_CONFIRMATION));
            }
        }
        // true XOR isEmpty is just the negation: one entry makes isEmpty false, so this returns
        // true; no entries return false.
        return true ^ errors.isEmpty();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any view lazy is read, or their cached lookups would be null.
        setContentView(R.layout.activity_account_profile_credentials);
        setSupportActionBar(findViewById(R.id.account_profile_credentials_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the toolbar setup is skipped rather than
        // failing.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_profile_credentials_title));
        }
        ((AccountPaymentViewModel) this.accountPaymentViewModelLazy.getValue()).customer.observe(this, new CustomerEmailObserver<>(this));
        getEmailInput().addTextChangedListener(new EmailWatcher(this));
        getPasswordInput().addTextChangedListener(new PasswordWatcher(this));
        getPasswordConfirmationInput().addTextChangedListener(new PasswordConfirmationWatcher(this));
        ((Button) this.buttonLazy.getValue()).setOnClickListener(new SubmitClickListener(this));
        ((CredentialsViewModel) this.credentialsViewModelLazy.getValue()).viewState.observe(this, new CredentialsStateObserver<>(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home/up item is handled here; every other item goes to the
        // superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Up behaves as back, so this screen is finished instead of a new parent being started.
        onBackPressed();
        return true;
    }
}

/*
 * Drives a sign-in screen. onCreate inflates the layout, sets a toolbar with an up arrow, attaches
 * text watchers and click listeners, and subscribes to the view model's result. Every view sits in
 * a Lazy whose provider calls findViewById on first read, so the views are found only once
 * setContentView has run. validateInputs turns the email and password text into per-field errors
 * and, while showingErrors is true, writes them into the TextInputLayouts.
 * showSnackbarWithDefaults keeps a single snackbar in the snackbar field, dismissing the old one
 * before showing a new one.
 */
package com.norvira.signin;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.common.core.util.extensions.Extensions;
import app.ui.signin.EmailTextWatcher;
import app.ui.signin.PasswordTextWatcher;
import app.ui.signin.SignInStateObserver;
import app.ui.signin.SignInViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvira.R;

import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SignInActivity extends AppCompatActivity {
    /**
     * Each view Lazy uses the default synchronized mode and caches its first result. Reading one
     * before setContentView in onCreate would cache null for the life of the activity.
     */
    public final Lazy emailLayout = LazyKt.lazy(new TextInputLayoutProvider(0, this));

    public final Lazy emailInput = LazyKt.lazy(new TextInputEditTextProvider(0, this));

    public final Lazy passwordLayout = LazyKt.lazy(new TextInputLayoutProvider(1, this));

    public final Lazy passwordInput = LazyKt.lazy(new TextInputEditTextProvider(1, this));

    /**
     * Provider indices follow MaterialButtonProvider: 2 is the sign-in button, 1 forgot password
     * and 0 create account.
     */
    public final Lazy signInButton = LazyKt.lazy(new MaterialButtonProvider(2, this));

    public final Lazy buttonLoader = LazyKt.lazy(new ButtonLoaderProvider());

    public final Lazy forgotPasswordButton = LazyKt.lazy(new MaterialButtonProvider(1, this));

    public final Lazy createAccountButton = LazyKt.lazy(new MaterialButtonProvider(0, this));

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so this must be read from one thread only, here the
     * main thread via onCreate. The instance comes from Koin, held in this activity's
     * ViewModelStore.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelLazyProvider(this, null, null, new ViewModelOwnerProvider(this), null));
    /**
     * Starts false, so validateInputs only reports whether errors exist and leaves the layouts
     * untouched until this is set true.
     */
    public boolean showingErrors = false;

    /**
     * The snackbar last shown by showSnackbarWithDefaults, or null before the first call.
     */
    public Snackbar snackbar;

    final class ButtonLoaderProvider extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return SignInActivity.this.findViewById(R.id.sign_in_button_loader);
        }

        ButtonLoaderProvider() {
            super(0);
        }
    }

    public enum InputField {
        EMAIL,
        PASSWORD;
    }

    public static final MaterialButton getSignInButton(SignInActivity activity) {
        return (MaterialButton) activity.signInButton.getValue();
    }

    public static final RelativeLayout getButtonLoader(SignInActivity activity) {
        return (RelativeLayout) activity.buttonLoader.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the first read of any view Lazy, including the toolbar lookup just
        // below.
        setContentView(R.layout.activity_sign_in);

        setSupportActionBar(findViewById(R.id.signin_toolbar));
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null. The up arrow enabled here is handled in
        // onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setTitle(getString(R.string.sign_in_title));
        }

        getEmailInput().addTextChangedListener(new EmailTextWatcher(this));

        getPasswordInput().addTextChangedListener(new PasswordTextWatcher(this));

        ((MaterialButton) signInButton.getValue()).setOnClickListener(new SignInClickListener(0, this));

        ((MaterialButton) forgotPasswordButton.getValue()).setOnClickListener(new SignInClickListener(1, this));

        ((MaterialButton) createAccountButton.getValue()).setOnClickListener(new SignInClickListener(2, this));

        ((SignInViewModel) viewModel.getValue()).result.observe(this, new SignInStateObserver<>(this));
    }

    public final TextInputEditText getEmailInput() {
        return (TextInputEditText) emailInput.getValue();
    }

    public final TextInputLayout getEmailLayout() {
        return (TextInputLayout) emailLayout.getValue();
    }

    public final TextInputEditText getPasswordInput() {
        return (TextInputEditText) passwordInput.getValue();
    }

    public final TextInputLayout getPasswordLayout() {
        return (TextInputLayout) passwordLayout.getValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;

        // android.R.id.home is the up arrow enabled in onCreate. It acts as back and returns true
        // to mark the event consumed, while other items fall through to the superclass.
        if (item.getItemId() != android.R.id.home) {
            value = super.onOptionsItemSelected(item);
        }
        else {
            onBackPressed();

            value = true;
        }

        return value;
    }

    /**
     * Checks both inputs and, when errors are being shown, updates the layouts.
     * Returns true when at least one field has an error.
     */
    public static final boolean validateInputs(SignInActivity activity) {
        // An insertion-ordered map from field to message. put overwrites, so each field keeps at
        // most one message, and an empty map means both inputs passed.
        LinkedHashMap<InputField, String> errors = new LinkedHashMap<>();

        CharSequence emailText = activity.getEmailInput().getText();

        // Empty and malformed emails get different messages. Only the non-empty branch trims, so
        // surrounding spaces are removed before isValidEmail sees the text.
        if (emailText == null || emailText.length() == 0) {
            errors.put(InputField.EMAIL, activity.getString(R.string.sign_in_email_error_empty));
        }
        else {
            if (!Extensions.isValidEmail(StringsKt.trim(String.valueOf(activity.getEmailInput().getText())).toString())) {
                errors.put(InputField.EMAIL, activity.getString(R.string.sign_in_email_error_invalid));
            }
        }

        CharSequence passwordText = activity.getPasswordInput().getText();

        if (passwordText == null || passwordText.length() == 0) {
            errors.put(InputField.PASSWORD, activity.getString(R.string.sign_in_password_error_empty));
        }
        else {
            // The password is not trimmed. "abc" (length 3) fails, while "abcd" or four spaces
            // pass this check.
            if (String.valueOf(activity.getPasswordInput().getText()).length() < 4) {
                errors.put(InputField.PASSWORD, activity.getString(R.string.sign_in_password_error_invalid));
            }
        }

        if (activity.showingErrors) {
            CharSequence emailError = errors.get(InputField.EMAIL);

            // A missing or empty message clears the error and disables error display, so a field
            // the user has corrected loses its old message.
            if (emailError == null || emailError.length() == 0) {
                activity.getEmailLayout().setErrorEnabled(false);
                activity.getEmailLayout().setError(null);
            }
            else {
                activity.getEmailLayout().setErrorEnabled(true);
                activity.getEmailLayout().setError(errors.get(InputField.EMAIL));
            }

            CharSequence passwordError = errors.get(InputField.PASSWORD);

            if (passwordError == null || passwordError.length() == 0) {
                activity.getPasswordLayout().setErrorEnabled(false);
                activity.getPasswordLayout().setError(null);
            }
            else {
                activity.getPasswordLayout().setErrorEnabled(true);
                activity.getPasswordLayout().setError(errors.get(InputField.PASSWORD));
            }
        }

        return !errors.isEmpty();
    }

    /**
     * Replaces the current snackbar with a new one. Bit 2 of the mask resets the duration
     * to 0, bit 4 drops the background color.
     */
    public static void showSnackbarWithDefaults(SignInActivity activity, String message, int duration, Integer backgroundColor, int defaultsMask) {
        // A mask of 6 applies both defaults, giving duration 0 (Snackbar.LENGTH_LONG) and no
        // background. A mask of 0 keeps the arguments as passed.
        if ((defaultsMask & 2) != 0) {
            duration = 0;
        }
        if ((defaultsMask & 4) != 0) {
            backgroundColor = null;
        }

        // The old snackbar is dismissed and the field cleared before the new one is made, so
        // repeated calls replace messages rather than stack them.
        Snackbar previous = activity.snackbar;
        if (previous != null) {
            previous.dismiss();
        }
        activity.snackbar = null;

        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration);
        activity.snackbar = snackbar;
        // The text is always white. backgroundColor is a color resource id resolved through
        // ContextCompat.getColor, not an ARGB value, and when it is null the default background
        // stays.
        snackbar.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        if (backgroundColor != null) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        }
        snackbar.show();
    }
}

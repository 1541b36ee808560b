/*
 * Shows a help contact form where the user picks a reason from a spinner and types a message. It
 * wires the form to a Koin-provided HelpContactViewModel, whose state LiveData is observed for the
 * life of the activity. onCreate must run before anything else, because it sets the layout and
 * assigns reasonView, messageView and buttonView, which getValidationError and the static getters
 * read directly. Feedback appears through showSnackbar, which keeps at most one snackbar on
 * screen.
 */
package com.norvira.account.help;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;

import kotlin.LazyKt;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HelpContactActivity extends AppCompatActivity {
    public Button buttonView;
    public EditText messageView;
    /**
     * Looked up on the first getValue, which has to come after setContentView in onCreate has
     * inflated the layout; an earlier lookup would find no such view.
     */
    public final Lazy loadingView = LazyKt.lazy(new LoadingViewProvider());
    public Spinner reasonView;
    public Snackbar snackbar;
    /**
     * NONE creates the view model without locking on the first getValue; the provider chain
     * resolves it through Koin against this activity's ViewModelStore.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new HelpContactViewModelProvider(this, null, null, new HelpContactOwnerProvider(this), null));

    final class LoadingViewProvider extends Lambda<FrameLayout> implements Function0<FrameLayout> {
        public LoadingViewProvider() {
            super(0);
        }

        @Override
        public FrameLayout invoke() {
            return HelpContactActivity.this.findViewById(R.id.help_contact_toolbar_loading);
        }
    }

    // Returns the error message to show for the form, or null when the form is valid.
    public static final String getValidationError(HelpContactActivity activity) {
        int errorRes;
        // ArrayAdapter uses the position as the item id, so id 0 means the first reason is still
        // selected, and that counts as no reason chosen.
        if (activity.reasonView.getSelectedItemId() == 0L) {
            errorRes = R.string.help_contact_reason_error;
        } else {
            CharSequence text = activity.messageView.getText();
            // The message must be non-empty and at least 10 characters long: "Hi there" (8) gives
            // the message error. The reason error takes precedence whatever the text is.
            if (text != null && text.length() != 0) {
                if (activity.messageView.getText().length() >= 10) {
                    return null;
                }
            }
            errorRes = R.string.help_contact_message_error;
        }
        return activity.getString(errorRes);
    }

    public static final FrameLayout getLoadingView(HelpContactActivity activity) {
        return (FrameLayout) activity.loadingView.getValue();
    }

    public static final Button getButtonView(HelpContactActivity activity) {
        return activity.buttonView;
    }

    public static final EditText getMessageView(HelpContactActivity activity) {
        return activity.messageView;
    }

    public static final Spinner getReasonView(HelpContactActivity activity) {
        return activity.reasonView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help_contact);
        Toolbar toolbar = findViewById(R.id.help_contact_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.help_contact_title));
        }
        // One entry in the reason picker per contact reason.
        HelpContactViewModel.ContactReason[] reasons = HelpContactViewModel.ContactReason.values();
        // Takes the labels of the first nine reasons in declaration order, so a spinner position
        // equals the reason's ordinal.
        ArrayList arrayList = new ArrayList(9);
        for (int i = 0; i < 9; i++) {
            arrayList.add(reasons[i].getLabel());
        }
        View reason = findViewById(R.id.help_contact_reason);
        Spinner spinner = (Spinner) reason;
        this.reasonView = spinner;
        // Each reason shows in the platform's simple one-line list item layout.
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayList));
        // Starting on position 0 keeps the form invalid until the user picks another reason.
        spinner.setSelection(0);
        View message = findViewById(R.id.help_contact_message);
        this.messageView = (EditText) message;
        View button = findViewById(R.id.help_contact_button);
        this.buttonView = (Button) button;
        // Both listeners share one class, and the first argument tells them apart: 0 for the send
        // button, 1 for the data info link.
        this.buttonView.setOnClickListener(new HelpContactClickListener(0, this));
        findViewById(R.id.help_contact_rgpd_info).setOnClickListener(new HelpContactClickListener(1, this));
        ((HelpContactViewModel) this.viewModel.getValue()).state.observe(this, new HelpContactStateObserver<>(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow enabled above acts as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    // Replaces any snackbar still on screen with a new one.
    public final void showSnackbar(String message, int duration, Integer backgroundColor) {
        // The previous bar is dismissed before the new one is built, so two never stack.
        BaseTransientBottomBar baseTransientBottomBar = this.snackbar;
        if (baseTransientBottomBar != null) {
            baseTransientBottomBar.dismiss();
        }
        this.snackbar = null;
        Snackbar newSnackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
        this.snackbar = newSnackbar;
        newSnackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        // backgroundColor is a color resource id resolved through ContextCompat; null keeps the
        // default background, while the text is always white.
        if (backgroundColor != null) {
            newSnackbar.getView().setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        }
        newSnackbar.show();
    }
}

/*
 * Shows a screen with newsletter, email and SMS switches, seeds them from the profile store's
 * preferences, and sends each toggle to a communication view model. The views, the store and the
 * view model are all resolved lazily on first read, so onCreate must call setContentView before
 * anything touches the switch or loading lazies. SwitchCheckedListener reaches the activity's
 * lazies through the static getters. showSnackbar keeps at most one snackbar in the snackbar field
 * by dismissing the previous one before it shows the next.
 */
package com.norvira.account.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvira.R;
import com.norvira.main.WebViewActivity;

import app.core.data.AccountPaymentViewModel;
import app.shared.ui.communication.CommunicationObserver;
import app.shared.ui.communication.CommunicationViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountProfileCommunicationActivity extends AppCompatActivity {
    /**
     * Created in the constructor with SYNCHRONIZED mode, so concurrent first reads still produce
     * one resolved instance.
     */
    public final Lazy profileStore;
    /**
     * Last snackbar shown by showSnackbar, or null; it is kept only so that the next call can
     * dismiss it.
     */
    public Snackbar snackbar;
    /**
     * Kotlin lazies cache their first result, null included, so reading any view lazy before
     * setContentView would pin a null view for the activity's lifetime.
     */
    public final Lazy emailSwitch = LazyKt.lazy(new SwitchViewLookup(0, this));
    public final Lazy loadingLayout;
    public final Lazy newsletterSwitch = LazyKt.lazy(new SwitchViewLookup(1, this));
    public final Lazy smsSwitch = LazyKt.lazy(new SwitchViewLookup(2, this));
    /**
     * NONE mode skips locking, so this must be read from a single thread; here that is the main
     * thread, in onCreate and in the switch listeners.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CommunicationViewModelResolver(this, null, null, new ViewModelStoreOwnerProvider(this), null));

    public AccountProfileCommunicationActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.profileStore = LazyKt.lazy(mode, new ProfileStoreProvider(this, null, null));

        // Looks up the loading overlay shown in the toolbar
        final class LoadingLayoutLookup extends Lambda<FrameLayout> implements Function0<FrameLayout> {
            public LoadingLayoutLookup() {
                super(0);
            }

            @Override
            public FrameLayout invoke() {
                return AccountProfileCommunicationActivity.this.findViewById(R.id.account_profile_communication_toolbar_loading);
            }
        }
        this.loadingLayout = LazyKt.lazy(new LoadingLayoutLookup());
    }

    /**
     * Static so that SwitchCheckedListener, which holds the activity only as an Object, can read
     * the cached switch.
     */
    public static final SwitchMaterial getEmailSwitch(AccountProfileCommunicationActivity activity) {
        return (SwitchMaterial) activity.emailSwitch.getValue();
    }

    public static final FrameLayout getLoadingLayout(AccountProfileCommunicationActivity activity) {
        return (FrameLayout) activity.loadingLayout.getValue();
    }

    public static final SwitchMaterial getNewsletterSwitch(AccountProfileCommunicationActivity activity) {
        return (SwitchMaterial) activity.newsletterSwitch.getValue();
    }

    public static final SwitchMaterial getSmsSwitch(AccountProfileCommunicationActivity activity) {
        return (SwitchMaterial) activity.smsSwitch.getValue();
    }

    public static final CommunicationViewModel getViewModel(AccountProfileCommunicationActivity activity) {
        return (CommunicationViewModel) activity.viewModel.getValue();
    }

    /**
     * Dismissing and clearing the previous snackbar first leaves only the newest message visible;
     * backgroundColorRes must be a color resource id, and the text is always white.
     */
    public static final void showSnackbar(AccountProfileCommunicationActivity activity, int messageRes, int backgroundColorRes) {
        BaseTransientBottomBar previous = activity.snackbar;
        if (previous != null) {
            previous.dismiss();
        }
        activity.snackbar = null;
        // The activity's root content view is the snackbar's anchor.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        snackbar.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        snackbar.show();
        activity.snackbar = snackbar;
    }

    public final AccountPaymentViewModel getProfileStore() {
        return (AccountPaymentViewModel) this.profileStore.getValue();
    }

    /**
     * Each switch is set before its listener is attached, so seeding the initial state does not
     * send an update. A null preferences object or a null flag shows the switch off. Preferences
     * are read only at this point, so later changes are not reflected here.
     */
    public final void bindSwitches() {
        SwitchMaterial newsletterSwitch = (SwitchMaterial) this.newsletterSwitch.getValue();
        AccountPaymentViewModel.CommunicationPreferences newsletterPreferences = getProfileStore().preferences.getValue();
        boolean smsChecked = false;
        newsletterSwitch.setChecked(newsletterPreferences != null && newsletterPreferences.newsletter != null ? newsletterPreferences.newsletter : false);
        newsletterSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(0, this));
        SwitchMaterial emailSwitch = (SwitchMaterial) this.emailSwitch.getValue();
        AccountPaymentViewModel.CommunicationPreferences emailPreferences = getProfileStore().preferences.getValue();
        emailSwitch.setChecked(emailPreferences != null && emailPreferences.email != null ? emailPreferences.email : false);
        emailSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(1, this));
        SwitchMaterial smsSwitch = (SwitchMaterial) this.smsSwitch.getValue();
        AccountPaymentViewModel.CommunicationPreferences smsPreferences = getProfileStore().preferences.getValue();
        // Example: preferences with sms null leave smsChecked false, which is the same default the
        // other two switches get from their ternaries.
        if (smsPreferences != null) {
            Boolean sms = smsPreferences.sms;
            if (sms != null) {
                smsChecked = sms;
            }
        }
        smsSwitch.setChecked(smsChecked);
        smsSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(2, this));
        // findViewById can return null here, and in that case no click handler is set.
        TextView privacyLink = findViewById(R.id.account_profile_communication_rgpd_info);
        if (privacyLink != null) {
            privacyLink.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AccountProfileCommunicationActivity accountProfileCommunicationActivity = AccountProfileCommunicationActivity.this;
                    // Opens the privacy policy page through WebViewActivity's own intent factory.
                    accountProfileCommunicationActivity.startActivity(WebViewActivity.createIntent(accountProfileCommunicationActivity, WebViewActivity.PageType.PRIVACY_POLICY));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must precede bindSwitches and any lazy view read, because those rely on findViewById
        // against this content view.
        setContentView(R.layout.activity_account_profile_communication);
        setSupportActionBar(findViewById(R.id.account_profile_communication_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_profile_communication_title));
        }
        // Switches are bound after the layout and toolbar exist. The state observer that follows
        // is tied to this activity's lifecycle, so it stops receiving state once the activity is
        // destroyed.
        bindSwitches();
        ((CommunicationViewModel) this.viewModel.getValue()).state.observe(this, new CommunicationObserver<>(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button acts like back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        // Returning true marks the up press as handled.
        return true;
    }
}

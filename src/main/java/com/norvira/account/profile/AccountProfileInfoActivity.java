/*
 * Holds a form for first name, last name, gender and birth date, and offers validateForm to check
 * it. onCreate inflates the layout, sets up the toolbar with an up arrow, and fills the gender and
 * month spinners from the view model's enums. It then registers observers on the account view
 * model's customer and the profile view model's state, and a click listener on the submit button.
 * Views and both view models sit in lazy fields that are resolved on first read and kept
 * afterwards. showSnackbar keeps at most one message on screen.
 */
package com.norvira.account.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.core.account.profile.CustomerInfoObserver;
import app.core.account.profile.ProfileStateObserver;
import app.core.account.profile.SubmitClickListener;
import app.core.data.AccountPaymentViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.norvira.R;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

/*
 * Activité permettant d'enregistrer les informations complémentaires de l'utilisateur (prénom,
 * nom, genre, date de naissance).
 */
public final class AccountProfileInfoActivity extends AppCompatActivity {
    /**
     * Set only by showSnackbar, which dismisses the previous one before replacing it; null until
     * the first message is shown.
     */
    public Snackbar currentSnackbar;
    /**
     * Resolved through a plain Koin get on first read, not through this activity's ViewModelStore.
     * Synchronized initialization means reads from several threads still yield one result.
     */
    public final Lazy appViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AppViewModelProvider(this, null, null));
    /**
     * Obtained through this activity's ViewModelStore. LazyThreadSafetyMode.NONE does no locking,
     * so the first read must happen on a single thread, as onCreate does on the main thread.
     */
    public final Lazy profileViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ProfileViewModelProvider(this, null, null, new ViewModelStoreProvider(this), null));
    /**
     * View fields use Kotlin's default synchronized lazy. The first read runs findViewById and the
     * result is kept, so these should only be read after setContentView in onCreate.
     */
    public final Lazy loadingViewLazy = LazyKt.lazy(new LoadingViewLookup());
    /**
     * Lookup indexes map as follows: SpinnerLookup 1 is gender and 0 is birth month,
     * TextInputLookup 0 is first name and 1 is last name, and EditTextLookup 0 is birth day and 1
     * is birth year.
     */
    public final Lazy genderViewLazy = LazyKt.lazy(new SpinnerLookup(1, this));
    public final Lazy firstNameViewLazy = LazyKt.lazy(new TextInputLookup(0, this));
    public final Lazy lastNameViewLazy = LazyKt.lazy(new TextInputLookup(1, this));
    public final Lazy birthdayDayViewLazy = LazyKt.lazy(new EditTextLookup(0, this));
    public final Lazy birthdayMonthViewLazy = LazyKt.lazy(new SpinnerLookup(0, this));
    public final Lazy birthdayYearViewLazy = LazyKt.lazy(new EditTextLookup(1, this));
    public final Lazy submitButtonLazy = LazyKt.lazy(new SubmitButtonLookup());

    /**
     * Inner class, so each instance keeps a reference to the enclosing activity for its view
     * lookup.
     */
    final class LoadingViewLookup extends Lambda implements Function0 {
        public LoadingViewLookup() {
            super(0);
        }

        @Override
        public Object invoke() {
            return AccountProfileInfoActivity.this.findViewById(R.id.account_profile_info_toolbar_loading);
        }
    }

    final class SubmitButtonLookup extends Lambda implements Function0 {
        public SubmitButtonLookup() {
            super(0);
        }

        @Override
        public Object invoke() {
            return AccountProfileInfoActivity.this.findViewById(R.id.account_profile_info_button);
        }
    }

    /**
     * Static counterpart of the lazy reads, taking the activity explicitly; like every view field,
     * it caches the first lookup.
     */
    public static final Button getSubmitButton(AccountProfileInfoActivity activity) {
        return (Button) activity.submitButtonLazy.getValue();
    }

    public static final FrameLayout getLoadingView(AccountProfileInfoActivity activity) {
        return (FrameLayout) activity.loadingViewLazy.getValue();
    }

    public final TextInputEditText getFirstNameView() {
        return (TextInputEditText) this.firstNameViewLazy.getValue();
    }

    public final TextInputEditText getLastNameView() {
        return (TextInputEditText) this.lastNameViewLazy.getValue();
    }

    public final EditText getBirthdayDayView() {
        return (EditText) this.birthdayDayViewLazy.getValue();
    }

    public final EditText getBirthdayYearView() {
        return (EditText) this.birthdayYearViewLazy.getValue();
    }

    public final Spinner getBirthdayMonthView() {
        return (Spinner) this.birthdayMonthViewLazy.getValue();
    }

    public final Spinner getGenderView() {
        return (Spinner) this.genderViewLazy.getValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is the toolbar up arrow enabled in onCreate. It is handled as a back press
        // and consumed, while every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before every lazy view read below, because those lookups search this layout.
        setContentView(R.layout.activity_account_profile_info);
        setSupportActionBar(findViewById(R.id.account_profile_info_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_profile_info_title));
        }
        ArrayList genderLabels = new ArrayList(3);
        // Labels follow enum declaration order, so entry 0 is the first constant, and validateForm
        // treats selection 0 as nothing chosen.
        for (AccountProfileInfoViewModel.ProfileInfoGender gender : AccountProfileInfoViewModel.ProfileInfoGender.values()) {
            genderLabels.add(gender.label);
        }
        Spinner genderView = getGenderView();
        genderView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, genderLabels));
        // Starting at entry 0 leaves gender unset, so validateForm fails on it until the user
        // picks another entry; the month spinner below works the same way.
        genderView.setSelection(0);
        ArrayList monthLabels = new ArrayList(13);
        for (AccountProfileInfoViewModel.ProfileInfoBirthdayMonth month : AccountProfileInfoViewModel.ProfileInfoBirthdayMonth.values()) {
            monthLabels.add(month.label);
        }
        // Day and year start empty, and an empty value fails validation.
        getBirthdayDayView().setText((CharSequence) null);
        getBirthdayYearView().setText((CharSequence) null);
        Spinner birthdayMonthView = getBirthdayMonthView();
        birthdayMonthView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, monthLabels));
        birthdayMonthView.setSelection(0);
        ((AccountPaymentViewModel) this.appViewModelLazy.getValue()).customer.observe(this, new CustomerInfoObserver<>(this));
        ((Button) this.submitButtonLazy.getValue()).setOnClickListener(new SubmitClickListener(this));
        ((AccountProfileInfoViewModel) this.profileViewModelLazy.getValue()).profileState.observe(this, new ProfileStateObserver<>(this));
    }

    /**
     * Shows message as a red snackbar with white text. Any snackbar still held is dismissed and
     * dropped first, so currentSnackbar only ever tracks the newest one.
     */
    public static final void showSnackbar(AccountProfileInfoActivity activity, String message) {
        Snackbar previous = activity.currentSnackbar;
        if (previous != null) {
            previous.dismiss();
        }
        activity.currentSnackbar = null;
        // android.R.id.content is the activity's content root, from which Snackbar finds a parent
        // to attach to.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light));
        snackbar.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        // Anchoring places the snackbar above the button container instead of at the bottom edge
        // of the screen.
        snackbar.setAnchorView(R.id.account_profile_info_button_container);
        snackbar.show();
        activity.currentSnackbar = snackbar;
    }

    /*
     * Marque en erreur les champs invalides et renvoie le premier message d'erreur rencontré,
     * ou null si le formulaire est valide.
     */
    public static final String validateForm(AccountProfileInfoActivity activity) {
        // Errors from a previous call are cleared first, so only the current failures stay marked.
        // The spinners never get an error, so they need no reset.
        activity.getFirstNameView().setError(null);
        activity.getLastNameView().setError(null);
        activity.getBirthdayDayView().setError(null);
        activity.getBirthdayYearView().setError(null);
        // With ArrayAdapter, getSelectedItemId() equals the position, so 0 means the first entry
        // is still selected. Checks run in the order gender, last name, first name, day, month,
        // year. Every failing text field gets its own error, but firstError keeps only the first
        // failing message.
        String firstError = activity.getGenderView().getSelectedItemId() == 0L ? "Merci de renseigner votre civilité" : null;
        CharSequence lastName = activity.getLastNameView().getText();
        // Fails when the field is empty or shorter than two characters: "A" fails and "Al" passes.
        if (lastName == null || lastName.length() == 0
                || String.valueOf(activity.getLastNameView().getText()).length() < 2) {
            activity.getLastNameView().setError("Votre nom semble invalide (minimum 2 caractères)");
            if (firstError == null || firstError.length() == 0) {
                firstError = "Votre nom semble invalide (minimum 2 caractères)";
            }
        }
        CharSequence firstName = activity.getFirstNameView().getText();
        if (firstName == null || firstName.length() == 0
                || String.valueOf(activity.getFirstNameView().getText()).length() < 2) {
            activity.getFirstNameView().setError("Votre prénom semble invalide (minimum 2 caractères)");
            if (firstError == null || firstError.length() == 0) {
                firstError = "Votre prénom semble invalide (minimum 2 caractères)";
            }
        }
        // Only the bounds 1 to 31 inclusive are checked, whatever month is selected.
        CharSequence birthdayDay = activity.getBirthdayDayView().getText();
        // The empty check comes first, and || short-circuits, so parseInt only runs on non-empty
        // text. A day of 0 or 32 fails, while 1 and 31 pass.
        if (birthdayDay == null || birthdayDay.length() == 0
                || Integer.parseInt(activity.getBirthdayDayView().getText().toString()) < 1
                || Integer.parseInt(activity.getBirthdayDayView().getText().toString()) > 31) {
            activity.getBirthdayDayView().setError("Le jour de naissance semble invalide");
            if (firstError == null || firstError.length() == 0) {
                firstError = "Le jour de naissance semble invalide";
            }
        }
        // The month spinner gets no setError, so a missing month shows only through the returned
        // message, and only when no earlier check failed.
        if (activity.getBirthdayMonthView().getSelectedItemId() == 0L && (firstError == null || firstError.length() == 0)) {
            firstError = "Merci de renseigner votre mois de naissance";
        }
        // Années de naissance acceptées : entre il y a 100 ans et il y a 18 ans
        LocalDateTime oldestDate = ZonedDateTime.now().minusYears(100L).toLocalDateTime();
        // Only calendar years are compared. If the current year is Y, minYear is Y-100 and maxYear
        // is Y-18, so any year from Y-100 to Y-18 inclusive passes, whatever the month and day of
        // birth.
        int minYear = oldestDate.getYear();
        LocalDateTime youngestDate = ZonedDateTime.now().minusYears(18L).toLocalDateTime();
        int maxYear = youngestDate.getYear();
        CharSequence birthdayYear = activity.getBirthdayYearView().getText();
        // A valid year returns early with whatever the earlier checks found, so a null result here
        // means every check passed; otherwise the year field is marked below.
        if (birthdayYear != null && birthdayYear.length() != 0
                && Integer.parseInt(activity.getBirthdayYearView().getText().toString()) >= minYear
                && Integer.parseInt(activity.getBirthdayYearView().getText().toString()) <= maxYear) {
            return firstError;
        }
        activity.getBirthdayYearView().setError("L'année de naissance semble invalide");
        if (firstError == null || firstError.length() == 0) {
            firstError = "L'année de naissance semble invalide";
        }
        return firstError;
    }
}

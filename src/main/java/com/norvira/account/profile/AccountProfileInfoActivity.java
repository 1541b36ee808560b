package com.norvira.account.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.core.account.profile.PaymentStateObserver;
import app.core.account.profile.ProfileStateObserver;
import app.core.account.profile.ProfileViewModel;
import app.core.account.profile.SubmitClickListener;
import app.core.payment.AccountPaymentViewModel;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.norvira.R;

import e.f.b.x.n.g;

import java.util.ArrayList;

/*
 * Activité permettant d'enregistrer les informations complémentaires de l'utilisateur (prénom,
 * nom, genre, date de naissance).
 */
public final class AccountProfileInfoActivity extends i0.c.c.k {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the snackbar last shown by showSnackbar so the next call can end it first. It is null
     * until one has been shown.
     */
    public Snackbar currentSnackbar;
    public final p0.e_2 appViewModel$delegate = g.A0(p0.f.SYNCHRONIZED, new AppViewModelProvider(this, null, null));
    public final p0.e_2 profileViewModel$delegate = g.A0(p0.f.NONE, new ProfileViewModelProvider(this, null, null, new ViewModelStoreProvider(this), null));
    public final p0.e_2 loadingView$delegate = g.B0(new LoadingViewLookup());
    /**
     * The index picks the view inside each lookup. SpinnerLookup 1 is gender and 0 is birthday
     * month. TextInputLookup 0 is first name and 1 is last name. EditTextLookup 0 is day and 1 is
     * year.
     */
    public final p0.e_2 genderView$delegate = g.B0(new SpinnerLookup(1, this));
    public final p0.e_2 firstNameView$delegate = g.B0(new TextInputLookup(0, this));
    public final p0.e_2 lastNameView$delegate = g.B0(new TextInputLookup(1, this));
    public final p0.e_2 birthdayDayView$delegate = g.B0(new EditTextLookup(0, this));
    public final p0.e_2 birthdayMonthView$delegate = g.B0(new SpinnerLookup(0, this));
    public final p0.e_2 birthdayYearView$delegate = g.B0(new EditTextLookup(1, this));
    public final p0.e_2 submitButton$delegate = g.B0(new SubmitButtonLookup());

    final class LoadingViewLookup extends p0.v.c.l implements p0.v.b.a {
        public LoadingViewLookup() {
            super(0);
        }

        @Override
        public Object a() {
            return (FrameLayout) AccountProfileInfoActivity.this.findViewById(R.id.account_profile_info_toolbar_loading);
        }
    }

    final class SubmitButtonLookup extends p0.v.c.l implements p0.v.b.a {
        public SubmitButtonLookup() {
            super(0);
        }

        @Override
        public Object a() {
            return (Button) AccountProfileInfoActivity.this.findViewById(R.id.account_profile_info_button);
        }
    }

    public static final Button getSubmitButton(AccountProfileInfoActivity activity) {
        return (Button) activity.submitButton$delegate.getValue();
    }

    public static final FrameLayout getLoadingView(AccountProfileInfoActivity activity) {
        return (FrameLayout) activity.loadingView$delegate.getValue();
    }

    public final TextInputEditText getFirstNameView() {
        return (TextInputEditText) this.firstNameView$delegate.getValue();
    }

    public final TextInputEditText getLastNameView() {
        return (TextInputEditText) this.lastNameView$delegate.getValue();
    }

    public final EditText getBirthdayDayView() {
        return (EditText) this.birthdayDayView$delegate.getValue();
    }

    public final EditText getBirthdayYearView() {
        return (EditText) this.birthdayYearView$delegate.getValue();
    }

    public final Spinner getBirthdayMonthView() {
        return (Spinner) this.birthdayMonthView$delegate.getValue();
    }

    public final Spinner getGenderView() {
        return (Spinner) this.genderView$delegate.getValue();
    }

    /**
     * The toolbar's up arrow behaves like the back key. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_account_profile_info);
        setSupportActionBar((Toolbar) findViewById(R.id.account_profile_info_toolbar));
        i0.c.c.a supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.m(true);
            supportActionBar.n(true);
            supportActionBar.p(getString(R.string.account_profile_info_title));
        }
        // The 3 and 13 are capacity hints only. The lists hold whatever the values() arrays
        // return.
        ArrayList arrayList = new ArrayList(3);
        for (int i : i0.g.b.g.com$norvira$account$profile$AccountProfileInfoViewModel$ProfileInfoGender$s$values()) {
            arrayList.add(i0.g.b.g.w(i));
        }
        Spinner genderView = getGenderView();
        genderView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayList));
        // Both spinners start on entry 0, which validateForm treats as nothing chosen. The form
        // therefore fails until a gender and a month are picked.
        genderView.setSelection(0);
        ArrayList arrayList2 = new ArrayList(13);
        for (int i2 : i0.g.b.g.com$norvira$account$profile$AccountProfileInfoViewModel$ProfileInfoBirthdayMonth$s$values()) {
            arrayList2.add(i0.g.b.g.v(i2));
        }
        // Day and year start empty, so they fail validation until the user fills them.
        getBirthdayDayView().setText((CharSequence) null);
        getBirthdayYearView().setText((CharSequence) null);
        Spinner birthdayMonthView = getBirthdayMonthView();
        birthdayMonthView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayList2));
        birthdayMonthView.setSelection(0);
        ((AccountPaymentViewModel) this.appViewModel$delegate.getValue()).paymentState.f(this, new PaymentStateObserver<>(this));
        ((Button) this.submitButton$delegate.getValue()).setOnClickListener(new SubmitClickListener(this));
        ((ProfileViewModel) this.profileViewModel$delegate.getValue()).profileState.f(this, new ProfileStateObserver<>(this));
    }

    /**
     * Shows str as a red snackbar with white text. Any snackbar still held is passed to c(3) and
     * dropped first, so currentSnackbar only ever tracks the newest one.
     */
    public static final void showSnackbar(AccountProfileInfoActivity activity, String str) {
        BaseTransientBottomBar previous = activity.currentSnackbar;
        if (previous != null) {
            previous.c(3);
        }
        activity.currentSnackbar = null;
        Snackbar snackbar = Snackbar.m(activity.findViewById(android.R.id.content), str, 0);
        snackbar.f.setBackgroundColor(i0.i.d.a.b(activity, android.R.color.holo_red_light));
        snackbar.p(i0.i.d.a.b(activity, android.R.color.white));
        snackbar.g(R.id.account_profile_info_button_container);
        snackbar.q();
        activity.currentSnackbar = snackbar;
    }

    /*
     * Marque en erreur les champs invalides et renvoie le premier message d'erreur rencontré,
     * ou null si le formulaire est valide.
     */
    public static final String validateForm(AccountProfileInfoActivity activity) {
        // Errors from the previous submit are cleared first. Each check below sets its error again
        // if the field still fails.
        activity.getFirstNameView().setError(null);
        activity.getLastNameView().setError(null);
        activity.getBirthdayDayView().setError(null);
        activity.getBirthdayYearView().setError(null);
        // With ArrayAdapter, getSelectedItemId() equals the position, so 0 means the first entry
        // is still selected. Checks run in the order gender, last name, first name, day, month,
        // year. Every failing text field gets its own error, but str keeps only the first failing
        // message.
        String str = activity.getGenderView().getSelectedItemId() == 0L ? "Merci de renseigner votre civilité" : null;
        CharSequence lastName = activity.getLastNameView().getText();
        if (lastName == null || lastName.length() == 0
                || String.valueOf(activity.getLastNameView().getText()).length() < 2) {
            activity.getLastNameView().setError("Votre nom semble invalide (minimum 2 caractères)");
            if (str == null || str.length() == 0) {
                str = "Votre nom semble invalide (minimum 2 caractères)";
            }
        }
        CharSequence firstName = activity.getFirstNameView().getText();
        if (firstName == null || firstName.length() == 0
                || String.valueOf(activity.getFirstNameView().getText()).length() < 2) {
            activity.getFirstNameView().setError("Votre prénom semble invalide (minimum 2 caractères)");
            if (str == null || str.length() == 0) {
                str = "Votre prénom semble invalide (minimum 2 caractères)";
            }
        }
        // Only the bounds 0 to 31 inclusive are checked, whatever month is selected.
        CharSequence birthdayDay = activity.getBirthdayDayView().getText();
        if (birthdayDay == null || birthdayDay.length() == 0
                || Integer.parseInt(activity.getBirthdayDayView().getText().toString()) < 0
                || Integer.parseInt(activity.getBirthdayDayView().getText().toString()) > 31) {
            activity.getBirthdayDayView().setError("Le jour de naissance semble invalide");
            if (str == null || str.length() == 0) {
                str = "Le jour de naissance semble invalide";
            }
        }
        // The month spinner gets no field error. It only supplies the message when every earlier
        // check passed.
        if (activity.getBirthdayMonthView().getSelectedItemId() == 0L && (str == null || str.length() == 0)) {
            str = "Merci de renseigner votre mois de naissance";
        }
        // Années de naissance acceptées : entre il y a 100 ans et il y a 18 ans
        s0.c.a.f oldestDate = s0.c.a.e_2.S().R(100L).E();
        // If the current year is N, the year field passes for N - 100 through N - 18, both ends
        // included.
        int minYear = oldestDate.q0.q0;
        s0.c.a.f youngestDate = s0.c.a.e_2.S().R(18L).E();
        int maxYear = youngestDate.q0.q0;
        CharSequence birthdayYear = activity.getBirthdayYearView().getText();
        // A valid year returns at once with whatever earlier checks produced, which may be null.
        // Any other year, including an empty field, falls through and marks the year field.
        if (birthdayYear != null && birthdayYear.length() != 0
                && Integer.parseInt(activity.getBirthdayYearView().getText().toString()) >= minYear
                && Integer.parseInt(activity.getBirthdayYearView().getText().toString()) <= maxYear) {
            return str;
        }
        activity.getBirthdayYearView().setError("L'année de naissance semble invalide");
        if (str == null || str.length() == 0) {
            str = "L'année de naissance semble invalide";
        }
        return str;
    }
}

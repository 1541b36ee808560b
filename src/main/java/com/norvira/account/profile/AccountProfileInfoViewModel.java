/*
 * Sends an edit of the customer's civility, names and birthday through an asynchronous Retrofit
 * call and reports progress in profileState. On success, the returned customer replaces the one in
 * the shared account store, where other screens observing it find the new details. The two enums
 * supply picker labels, and their positions are the numbers the screen sends.
 */
package com.norvira.account.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.data.AccountPaymentViewModel;
import app.core.data.Resource;
import app.core.data.ResourceStatus;

import com.norvira.data.api.ProfileApi;
import com.norvira.data.api.json.UserInfoFieldsJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Saves the customer's personal info, then puts the saved customer into the account store. */
public final class AccountProfileInfoViewModel extends ViewModel {

    /** Civility choices: the position is the civility sent, 0 none chosen. */
    public enum ProfileInfoGender {
        /**
         * Keep NONE first: with it at 0, MR is 1 and MRS is 2, and moving it would shift every
         * civility by one.
         */
        NONE("Civilité"), MR("Monsieur"), MRS("Madame");

        public final String label;

        ProfileInfoGender(String label) {
            this.label = label;
        }
    }

    /** Birthday months: the position is the month number, 0 none chosen. */
    public enum ProfileInfoBirthdayMonth {
        /**
         * With NONE at 0, JANUARY is 1 and DECEMBER is 12, so the ordinal equals the calendar
         * month.
         */
        NONE("Mois"), JANUARY("Janvier"), FEBRUARY("Février"), MARCH("Mars"), APRIL("Avril"), MAY("Mai"), JUNE("Juin"),
        JULY("Juillet"), AUGUST("Août"), SEPTEMBER("Septembre"), OCTOBER("Octobre"), NOVEMBER("Novembre"), DECEMBER("Décembre");

        public final String label;

        ProfileInfoBirthdayMonth(String label) {
            this.label = label;
        }
    }

    public final MutableLiveData<Resource<Void>> profileState = new MutableLiveData<>();
    private final ProfileApi api;
    private final AccountPaymentViewModel store;

    public AccountProfileInfoViewModel(ProfileApi api, AccountPaymentViewModel store) {
        this.api = api;
        this.store = store;
    }

    /** Sends civility, names and birthday (yyyy-MM-dd). */
    public void updateProfile(int civility, String firstName, String lastName, String birthday) {
        // setValue must run on the main thread; the callbacks below use postValue, which works
        // from any thread.
        profileState.setValue(new Resource<>(ResourceStatus.LOADING, null));
        // Civility travels inside UserInfoFieldsJson instead of beside the names.
        api.updateCustomer(new ProfileApi.CustomerUpdate(firstName, lastName, birthday, null, new UserInfoFieldsJson(null, null, null, civility)))
                .enqueue(new Callback<AccountPaymentViewModel.CustomerDetails>() {
                    @Override
                    public void onResponse(Call<AccountPaymentViewModel.CustomerDetails> call, Response<AccountPaymentViewModel.CustomerDetails> response) {
                        // A non-2xx reply leaves the store as it was and only reports ERROR.
                        if (response.isSuccessful()) {
                            store.customer.postValue(response.body());
                        }
                        profileState.postValue(new Resource<>(response.isSuccessful() ? ResourceStatus.SUCCESS : ResourceStatus.ERROR, null));
                    }

                    @Override
                    public void onFailure(Call<AccountPaymentViewModel.CustomerDetails> call, Throwable t) {
                        // Retrofit calls this for network failures and for bodies it cannot
                        // convert; no message is kept.
                        profileState.postValue(new Resource<>(ResourceStatus.ERROR, null));
                    }
                });
    }
}

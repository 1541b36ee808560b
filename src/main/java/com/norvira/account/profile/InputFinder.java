/*
 * Lazily supplies one of the form's three text inputs, chosen by the index given at construction,
 * by calling findViewById on the activity each time invoke runs.
 */
package com.norvira.account.profile;

import com.google.android.material.textfield.TextInputEditText;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InputFinder extends Lambda implements Function0 {
    /**
     * 0 selects email, 1 password confirmation, 2 password. Any other value ends in an exception
     * instead of a view.
     */
    public final int index;
    public final Object activity;

    public InputFinder(int index, Object activity) {
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (TextInputEditText) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_email);
            case 1:
                return (TextInputEditText) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_password_confirmation);
            case 2:
                return (TextInputEditText) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_password);
            default:
                throw null;
        }
    }
}

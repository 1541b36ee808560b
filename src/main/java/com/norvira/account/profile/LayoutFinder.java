/*
 * Lazily supplies one of the form's three TextInputLayouts, chosen by the index given at
 * construction, by calling findViewById on the activity when invoke runs.
 */
package com.norvira.account.profile;

import com.google.android.material.textfield.TextInputLayout;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutFinder extends Lambda implements Function0 {
    /**
     * 0 selects the email layout, 1 password confirmation, 2 password. Any other value ends in an
     * exception instead of a view.
     */
    public final int index;
    public final Object activity;

    public LayoutFinder(int index, Object activity) {
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (TextInputLayout) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_email_layout);
            case 1:
                return (TextInputLayout) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_password_confirmation_layout);
            case 2:
                return (TextInputLayout) ((AccountProfileCredentialsActivity) this.activity).findViewById(R.id.account_profile_credentials_password_layout);
            default:
                throw null;
        }
    }
}

package com.norvira.account.profile;

import com.google.android.material.textfield.TextInputEditText;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Finds a name field of the activity. viewIndex 0 gives the first name and 1 the last name. Other
 * indexes throw a NullPointerException, and activity must be an AccountProfileInfoActivity.
 */
public final class TextInputLookup extends Lambda implements Function0 {
    public final int viewIndex;
    public final Object activity;

    public TextInputLookup(int viewIndex, Object activity) {
        super(0);
        this.viewIndex = viewIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.viewIndex;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            return (TextInputEditText) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_last_name);
        }
        return (TextInputEditText) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_first_name);
    }
}

/*
 * Finds one of the activity's two spinners by index for a lazy field: 0 gives the birth month and
 * 1 gives the gender.
 */
package com.norvira.account.profile;

import android.widget.Spinner;

import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SpinnerLookup extends Lambda implements Function0 {
    public final int viewIndex;
    public final Object activity;

    public SpinnerLookup(int viewIndex, Object activity) {
        super(0);
        this.viewIndex = viewIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.viewIndex;
        if (i != 0) {
            // Any other index reaches throw null, which raises a NullPointerException on the first
            // read.
            if (i != 1) {
                throw null;
            }
            return (Spinner) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_gender);
        }
        return (Spinner) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_birthday_month);
    }
}

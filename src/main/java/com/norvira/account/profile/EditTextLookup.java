/*
 * Finds one of the activity's birth-date text fields by index for a lazy field: 0 gives the day
 * and 1 gives the year.
 */
package com.norvira.account.profile;

import android.widget.EditText;

import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditTextLookup extends Lambda implements Function0 {
    public final int viewIndex;
    public final Object activity;

    public EditTextLookup(int viewIndex, Object activity) {
        super(0);
        this.viewIndex = viewIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.viewIndex;
        if (i != 0) {
            if (i != 1) {
                // throw null raises a NullPointerException, so any other index fails on the first
                // read; activity must also be an AccountProfileInfoActivity, or the cast fails.
                throw null;
            }
            return (EditText) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_birthday_year);
        }
        return (EditText) ((AccountProfileInfoActivity) this.activity).findViewById(R.id.account_profile_info_birthday_day);
    }
}

/*
 * Finds one of the three preference switches, picked by index, in the activity's current content
 * view, for use as a lazy initializer. It returns whatever findViewById finds, so before
 * setContentView, or with a missing id, the result is null, and the caller's lazy then keeps that
 * null.
 */
package com.norvira.account.profile;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// index 0: email reminder switch, 1: newsletter switch, 2: SMS reminder switch
public final class SwitchViewLookup extends Lambda<SwitchMaterial> implements Function0<SwitchMaterial> {
    public final Object target;
    public final int index;

    public SwitchViewLookup(int index, Object target) {
        super(0);
        this.index = index;
        this.target = target;
    }

    @Override
    public final SwitchMaterial invoke() {
        int i = this.index;
        if (i == 0) {
            return (SwitchMaterial) ((AccountProfileCommunicationActivity) this.target).findViewById(R.id.account_profile_communication_reminder_email_switch);
        }
        if (i == 1) {
            return (SwitchMaterial) ((AccountProfileCommunicationActivity) this.target).findViewById(R.id.account_profile_communication_newsletter_switch);
        }
        if (i == 2) {
            return (SwitchMaterial) ((AccountProfileCommunicationActivity) this.target).findViewById(R.id.account_profile_communication_reminder_sms_switch);
        }
        // Indexes outside 0 to 2 throw a NullPointerException.
        throw null;
    }
}

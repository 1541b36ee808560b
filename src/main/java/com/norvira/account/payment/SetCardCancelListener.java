/*
 * Negative-button handler for the set-current-card dialog. It only closes the dialog and holds no
 * state, so the single INSTANCE is reused.
 */
package com.norvira.account.payment;

import android.content.DialogInterface;

public final class SetCardCancelListener implements DialogInterface.OnClickListener {
    public static final SetCardCancelListener INSTANCE = new SetCardCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}

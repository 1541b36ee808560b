/*
 * Negative-button handler for the remove-card dialog. It only closes the dialog and holds no
 * state, so the single INSTANCE is reused.
 */
package com.norvira.account.payment;

import android.content.DialogInterface;

public final class RemoveCardCancelListener implements DialogInterface.OnClickListener {
    public static final RemoveCardCancelListener INSTANCE = new RemoveCardCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}

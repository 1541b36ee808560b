/*
 * Handles the contact screen's two buttons, with the action index choosing between the RGPD dialog
 * and sending. Sending validates the form first, then maps the picker position to a reason and
 * hands it, with the message text, to the screen's view model.
 */
package com.norvira.account.help;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;

/** Clicks of the contact form: 0 sends the message once the form is valid, 1 shows the RGPD notice. */
public final class HelpContactClickListener implements View.OnClickListener {
    private final int action;
    private final HelpContactActivity activity;

    public HelpContactClickListener(int action, HelpContactActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            new AlertDialog.Builder(activity).setTitle(R.string.help_contact_rgpd_title).setMessage(R.string.help_contact_rgpd_details)
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        // A non-null error stops the send, and the error is shown in red.
        String error = HelpContactActivity.getValidationError(activity);
        if (error != null) {
            activity.showSnackbar(error, Snackbar.LENGTH_LONG, android.R.color.holo_red_light);
            return;
        }
        // The picker position indexes ContactReason.values(), so its entries must follow the enum
        // order: position 1 gives DELIVERY.
        HelpContactViewModel.ContactReason reason = HelpContactViewModel.ContactReason.values()[HelpContactActivity.getReasonView(activity).getSelectedItemPosition()];
        ((HelpContactViewModel) activity.viewModel.getValue()).send(reason, HelpContactActivity.getMessageView(activity).getText().toString());
    }
}

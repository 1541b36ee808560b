/*
 * Mirrors the contact view model's state on the form: a spinner and a disabled button while
 * loading, a cleared form and a green snackbar on success, a red snackbar on error.
 */
package com.norvira.account.help;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.norvira.R;

import app.core.data.Resource;
import app.core.data.ResourceStatus;

/** Shows the sending of a contact message: loading, then a reset form and success, or an error. */
public final class HelpContactStateObserver<T> implements Observer<T> {
    private final HelpContactActivity activity;

    public HelpContactStateObserver(HelpContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T value) {
        // The cast expects every observed value to be a Resource; any other type throws
        // ClassCastException.
        ResourceStatus status = ((Resource<?>) value).status;
        HelpContactActivity.getLoadingView(activity).setVisibility(status == ResourceStatus.LOADING ? View.VISIBLE : View.GONE);
        // Disabling the button while loading blocks a second send of the same message.
        HelpContactActivity.getButtonView(activity).setEnabled(status != ResourceStatus.LOADING);
        if (status == ResourceStatus.SUCCESS) {
            // Position 0 is NONE, the no-reason entry, so the form goes back to its blank state.
            HelpContactActivity.getReasonView(activity).setSelection(0);
            HelpContactActivity.getMessageView(activity).setText("");
            activity.showSnackbar(activity.getString(R.string.help_contact_success), Snackbar.LENGTH_LONG, R.color.green);
        } else if (status == ResourceStatus.ERROR) {
            activity.showSnackbar(activity.getString(R.string.help_contact_send_error), Snackbar.LENGTH_LONG, android.R.color.holo_red_light);
        }
    }
}

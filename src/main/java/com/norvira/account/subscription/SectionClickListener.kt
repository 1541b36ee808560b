/*
 * Handles the subscription screen's two section rows. Row 1 starts the secondary boxes screen for
 * this subscription. Row 0 asks for confirmation and then calls unsubscribe in the account view
 * model's scope. On success, it reloads the shared account store and closes the screen.
 */
package com.norvira.account.subscription

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import app.core.data.AccountPaymentViewModel
import com.google.android.material.snackbar.Snackbar
import com.norvira.R
import com.norvira.account.secondary.AccountSecondaryActivity
import kotlinx.coroutines.launch

/**
 * The centre's sections: 0 unsubscribes after a confirmation (then the account is reloaded and the
 * screen closed), 1 opens the secondary boxes screen (its RESULT_OK, request 1001, reloads the centre).
 */
class SectionClickListener(private val which: Int, private val subscriptionId: Long, private val activity: AccountSubscriptionActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 1) {
            // Request code 1001 lets the activity's result handling recognise this return, and the
            // id travels in "subscriptionIdExtra".
            activity.startActivityForResult(Intent(activity, AccountSecondaryActivity::class.java).putExtra("subscriptionIdExtra", subscriptionId), 1001)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_subscription_unsubscribe_title)
            .setMessage(R.string.account_subscription_unsubscribe_message)
            .setNegativeButton(R.string.account_subscription_unsubscribe_cancel, null)
            .setPositiveButton(R.string.account_subscription_unsubscribe_confirm) { _, _ ->
                activity.getAccountViewModel().viewModelScope.launch {
                    if (activity.getAccountViewModel().unsubscribe(subscriptionId)) {
                        // runCatching swallows any failure of the reload, so a failed refresh
                        // still closes the screen, leaving the account data stale.
                        runCatching { (activity.accountPaymentViewModel.value as AccountPaymentViewModel).load() }
                        activity.finish()
                    } else {
                        // The snackbar attaches to the activity's content view, because the dialog
                        // closes once its button is tapped.
                        Snackbar.make(activity.findViewById(android.R.id.content), R.string.global_error, Snackbar.LENGTH_LONG).show()
                    }
                }
            }
            .show()
    }
}

package com.norvira.account.payment

import androidx.lifecycle.Observer
import com.adyen.checkout.base.ActionComponentData

/** The result of the redirect (0) or 3-D Secure 2 (1) action: sent to finish adding the card. */
class CardActionResultObserver<T : ActionComponentData>(
    @Suppress("UNUSED_PARAMETER") index: Int,
    private val activity: AccountPaymentAddCreditCardActivity
) : Observer<T> {
    override fun onChanged(data: T) {
        // A missing default flag counts as false and a missing reference as empty.
        activity.getPaymentViewModel().finalizeCard(activity.defaultValue ?: false, activity.reference.orEmpty(), data)
    }
}

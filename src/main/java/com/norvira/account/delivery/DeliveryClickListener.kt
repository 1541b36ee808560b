/*
 * Sends the delivery screen's clicks to the activity and its delivery view model, chosen by the
 * index each listener was built with. The type buttons work as toggles. A tap on the selected one
 * clears the choice. A tap on another selects its type, shows or hides the store info and the
 * address block, and loads pickup points or delivery days.
 */
package com.norvira.account.delivery

import android.view.View
import app.core.data.api.model.DeliveryType
import com.norvira.R
import com.norvira.clickcollect.ClickAndCollectActivity

/** The delivery screen's buttons, by [which]: 0 add address, 1 save, 2 shipping, 3 drive, 4 pickup point. */
class DeliveryClickListener(private val which: Int, private val activity: AccountDeliveryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = activity.deliveryViewModel
        when (which) {
            // Request code 1003 is what the activity's result handling matches for a new address.
            0 -> activity.startActivityForResult(AccountDeliveryAddressActivity.createIntent(activity, null, null), 1003)
            // validateForm returns an error message or null. A message shows in red and stops
            // here; null dismisses any old snackbar, then submits.
            1 -> activity.validateForm()?.let { activity.showSnackbar(it, color = android.R.color.holo_red_light) }
                ?: activity.run { dismissSnackbar(); submitDelivery() }
            else -> if (viewModel.selectedTypeButton == view) {
                viewModel.clearDeliveryType(view)
                activity.storeInfo.visibility = View.GONE
                activity.dismissSnackbar()
            } else {
                // Any which other than 2 and 3 falls to STORE_DELIVERY, so 4 gives the
                // pickup-point type.
                val type = if (which == 2) DeliveryType.SHIPPING else if (which == 3) DeliveryType.DRIVE else DeliveryType.STORE_DELIVERY
                viewModel.selectDeliveryType(view, type, R.drawable.account_delivery_button_gradient_background_selected)
                activity.storeInfo.visibility = if (which == 4) View.VISIBLE else View.GONE
                activity.addressContainer.visibility = if (which == 4) View.INVISIBLE else View.VISIBLE
                if (which == 4) {
                    // The loaded pickup points go to the click-and-collect screen together with
                    // the view model's location.
                    viewModel.loadPickupPoints { ClickAndCollectActivity.launch(activity, activity.pickupLauncher, viewModel.location, it) }
                } else {
                    viewModel.loadDays()
                }
            }
        }
    }
}

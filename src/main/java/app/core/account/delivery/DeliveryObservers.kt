/*
 * Connects AccountDeliveryActivity to DeliveryViewModel. LiveData observers copy loaded resources
 * into the activity's fields and spinners, and view listeners send the user's choices back to the
 * view model. The data runs in a chain: the address observer fills the address spinner; its
 * selection calls selectAddress, which loads days; the days observer fills the day spinner; a day
 * selection fills the hour spinner; an hour selection sets hourId. The shared state is the
 * activity's addressesJson, deliveryDays, dayId, hourId and addressId, and each spinner position
 * is an index into one of those lists.
 */
package app.core.account.delivery

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.data.api.model.DeliveryType
import com.norvira.R
import com.norvira.account.delivery.AccountDeliveryActivity
import com.norvira.data.address.Place
import com.norvira.data.api.DeliveryApi
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailJson
import com.norvira.data.api.json.PickupPoint

/**
 * Any change on the observed LiveData, whatever its value, only asks the activity to redraw for
 * the id given at construction.
 */
open class SettingsObserver(private val activity: AccountDeliveryActivity, private val id: Long) : Observer<Any?> {
    override fun onChanged(value: Any?) = activity.updateViewState(id)
}

/**
 * Behaves exactly like SettingsObserver under a separate type.
 */
class DeliveryAddressObserver(activity: AccountDeliveryActivity, id: Long) : SettingsObserver(activity, id)

/** Fills the address spinner with the usable addresses, the delivery address selected. */
class AddressListObserver(private val activity: AccountDeliveryActivity, private val id: Long) : Observer<Resource<List<AddressJson>>> {
    /**
     * The spinner is rebuilt only on success. On loading or error the activity still redraws, with
     * the previous list.
     */
    override fun onChanged(resource: Resource<List<AddressJson>>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            // Spinner rows match addressesJson index for index, which AddressSpinnerListener
            // relies on. Disabled, hidden and pickup-point addresses are dropped; an address whose
            // isPickupPoint is null is kept.
            activity.addressesJson = resource.data.orEmpty().filter { it.enabled && it.showable && it.isPickupPoint != true }
            activity.findViewById<Spinner>(R.id.account_delivery_address).run {
                adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.addressesJson.map { "${it.alias} - ${it.fullAddress}" })
                // If the delivery address was filtered out or is not loaded, indexOfFirst gives -1
                // and the first row is selected instead.
                setSelection(activity.addressesJson.indexOfFirst { it.id == activity.deliveryViewModel.selectedId() }.coerceAtLeast(0))
            }
        }
        activity.updateViewState(id)
    }
}

/** Fills the day spinner with the days open to the chosen type and place. */
class DaysObserver(private val activity: AccountDeliveryActivity, private val id: Long) : Observer<Resource<DeliveryApi.DeliveryDays>> {
    override fun onChanged(resource: Resource<DeliveryApi.DeliveryDays>) {
        // Emissions other than success are ignored, which keeps the current days and spinner.
        if (resource.status != ResourceStatus.SUCCESS) return
        val days = resource.data?.deliveryDays.orEmpty()
        activity.deliveryDays = days
        // Day and hour ids reset to 0 until a spinner selection sets them, so a save made before
        // then sends 0.
        activity.dayId = 0
        activity.hourId = 0
        activity.findViewById<Spinner>(R.id.account_delivery_day).run {
            // An empty list shows a single placeholder row. Its position 0 matches no day, so
            // DaySpinnerListener returns without filling the hours.
            adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, days.map { it.name }.ifEmpty { listOf("Aucun jour disponible") })
            setSelection(activity.deliveryViewModel.dayPosition(days))
        }
    }
}

class PickupLoadObserver(private val activity: AccountDeliveryActivity) : Observer<Resource<List<PickupPoint>>> {
    override fun onChanged(resource: Resource<List<PickupPoint>>) {
        // On loading or error, pickupPoints keeps its previous value.
        if (resource.status == ResourceStatus.SUCCESS) activity.pickupPoints = resource.data
    }
}

/** Shows the stored delivery type (and pickup point) as selected. */
class PickupPointObserver(private val activity: AccountDeliveryActivity) : Observer<Resource<DeliveryDetailJson>> {
    override fun onChanged(resource: Resource<DeliveryDetailJson>) {
        // Returns without changes until data exists, and also when the transport type id matches
        // no DeliveryType.
        val settings = resource.data ?: return
        val type = DeliveryType.getById(settings.transportType.id) ?: return
        // The when is an expression and covers every DeliveryType, so adding a new type will not
        // compile until it gets a branch here.
        val button = activity.findViewById<View>(when (type) {
            DeliveryType.SHIPPING -> R.id.account_delivery_shipping_button
            DeliveryType.DRIVE -> R.id.account_delivery_drive_button
            DeliveryType.STORE_DELIVERY -> R.id.account_delivery_choose_pickup_point
        })
        // For STORE_DELIVERY, selectDeliveryType clears storeSelection, so the pickup point must
        // be set after this call, as it is below.
        activity.deliveryViewModel.selectDeliveryType(button, type, R.drawable.account_delivery_button_gradient_background_selected)
        settings.pickupPoint?.takeIf { type == DeliveryType.STORE_DELIVERY }?.let {
            activity.deliveryViewModel.selectPickupPoint(it)
            activity.storeInfo.visibility = View.VISIBLE
            // INVISIBLE, not GONE: the address spinner stays laid out and keeps a selected view for validateForm.
            activity.addressContainer.visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.account_delivery_store_info_name).text = it.address.alias
            activity.findViewById<TextView>(R.id.account_delivery_store_info_address).text = it.address.fullAddress
        }
    }
}

class DeliveryErrorObserver(private val activity: AccountDeliveryActivity) : Observer<String?> {
    override fun onChanged(message: String?) {
        message?.let { activity.showSnackbar(it, color = android.R.color.holo_red_light) }
    }
}

/** Progress and outcome of saving the delivery settings. */
class ViewStateObserver(private val activity: AccountDeliveryActivity) : Observer<ResourceStatus> {
    override fun onChanged(state: ResourceStatus) {
        activity.toolbarLoading.visibility = if (state == ResourceStatus.LOADING) View.VISIBLE else View.GONE
        activity.addressButton.isEnabled = state != ResourceStatus.LOADING
        // Only SUCCESS shows a message here; errors reach the user through DeliveryErrorObserver.
        if (state == ResourceStatus.SUCCESS) activity.showSnackbar(activity.getString(R.string.account_delivery_saved), color = R.color.green)
    }
}

class RetryClickListener(private val activity: AccountDeliveryActivity, private val addressId: Long) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.dismissSnackbar()
        // Passing true makes updateAddress skip its already-loaded check, so settings, the
        // address, the address list and the days all reload.
        activity.deliveryViewModel.updateAddress(addressId, true)
    }
}

/** Focus clears the searched address; leaving the field with an address chosen covers it again. */
class AddressFocusListener(private val activity: AccountDeliveryActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Gaining focus removes the overlay and empties the field so that a new search starts.
            activity.overlayView.visibility = View.GONE
            (view as TextView).text = ""
        } else if (activity.addressId > 0 && !TextUtils.isEmpty((view as TextView).text)) {
            // The overlay returns only when a saved address is chosen (addressId > 0) and the
            // field still holds text.
            activity.overlayView.visibility = View.VISIBLE
        }
    }
}

class AddressSelectedListener(private val activity: AccountDeliveryActivity) : (Place) -> Unit {
    override fun invoke(place: Place) {
        // INVISIBLE keeps the container's layout space. The searched place then becomes the
        // selection, with id 0 and the postal code from its components (empty if they are
        // missing), and the days reload.
        activity.addressContainer.visibility = View.INVISIBLE
        activity.deliveryViewModel.setAutocompleteAddress(place)
        activity.deliveryViewModel.loadDays()
    }
}

class AddressSpinnerListener(private val activity: AccountDeliveryActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes addressesJson as AddressListObserver filled it; an out-of-range
        // position does nothing.
        val address = activity.addressesJson.getOrNull(position) ?: return
        activity.addressId = address.id
        activity.deliveryViewModel.selectAddress(address)
        // Clears the search field so that the spinner's choice replaces any searched address.
        activity.findViewById<TextView>(R.id.account_delivery_address_autocomplete).text = ""
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** A day fills the hour spinner with its time slots. */
class DaySpinnerListener(private val activity: AccountDeliveryActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null list or the placeholder row returns early and leaves the hour spinner as it was.
        val day = activity.deliveryDays?.getOrNull(position) ?: return
        activity.dayId = day.id
        activity.findViewById<Spinner>(R.id.account_delivery_hour).run {
            // Hour rows follow day.timeSlots index for index, which HourSpinnerListener relies on.
            adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, day.timeSlots.map { it.litteralHyphen })
            setSelection(activity.deliveryViewModel.slotPosition(day))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

class HourSpinnerListener(private val activity: AccountDeliveryActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The day is taken from the day spinner's current position rather than from dayId, so both
        // spinners must stay in step with deliveryDays.
        val day = activity.deliveryDays?.getOrNull(activity.findViewById<Spinner>(R.id.account_delivery_day).selectedItemPosition) ?: return
        // An out-of-range position leaves hourId unchanged.
        day.timeSlots.getOrNull(position)?.let { activity.hourId = it.id }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

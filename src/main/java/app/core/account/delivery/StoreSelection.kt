package app.core.account.delivery

import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.data.api.model.DeliveryType
import com.google.gson.JsonParser
import com.norvira.R
import com.norvira.data.address.Place
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailJson
import com.norvira.data.api.json.DeliveryDetailPickupPointJson
import com.norvira.data.api.json.DeliveryDetailsDay
import com.norvira.data.api.json.PickupPoint
import com.norvira.data.api.json.postalCode
import retrofit2.HttpException
import retrofit2.Response

/** Where a box goes: a saved or searched address (id 0) or a pickup point. */
data class StoreSelection(val id: Long, val postalCode: String, val location: Place.Location?)

/** The delivery type and place chosen on the delivery screens. */
abstract class StoreSelectionViewModel : ViewModel() {
    /**
     * storeSelection is the place that days and saves use. addressSelection is the last address
     * chosen, kept across type changes.
     */
    var deliveryType: DeliveryType? = null
    var selectedTypeButton: View? = null
    var storeSelection: StoreSelection? = null
    /** Where the pickup points are looked for. */
    var location = Place.Location(0.0, 0.0)
    protected var addressSelection: StoreSelection? = null
    /** The stored day and time slot, selected when the days come. */
    var storedDayId = 0L
    var storedSlotId = 0L

    /**
     * Without a match, -1 becomes 0, the first day.
     */
    fun dayPosition(days: List<DeliveryDetailsDay>) = days.indexOfFirst { it.id == storedDayId }.coerceAtLeast(0)

    fun slotPosition(day: DeliveryDetailsDay) = day.timeSlots.indexOfFirst { it.id == storedSlotId }.coerceAtLeast(0)

    protected fun storeSettings(settings: DeliveryDetailJson) {
        storedDayId = settings.deliveryDay.id
        // Only the settings' first time slot is kept; 0 when there is none.
        storedSlotId = settings.timeSlots.firstOrNull()?.timeSlot?.id ?: 0
    }

    /** The stored pickup point as the chosen place, once its delivery type is selected. */
    fun selectPickupPoint(point: DeliveryDetailPickupPointJson) {
        storeSelection = StoreSelection(point.id, point.address.postalCode.code, null)
    }

    fun selectDeliveryType(view: View, deliveryType: DeliveryType, @DrawableRes background: Int) {
        selectedTypeButton?.setBackgroundResource(R.drawable.account_delivery_button_background)
        view.setBackgroundResource(background)
        selectedTypeButton = view
        this.deliveryType = deliveryType
        // Store delivery waits for a pickup point; the other types go back to the chosen address.
        storeSelection = if (deliveryType == DeliveryType.STORE_DELIVERY) null else addressSelection
    }

    fun clearDeliveryType(view: View) {
        view.setBackgroundResource(R.drawable.account_delivery_button_background)
        selectedTypeButton = null
        deliveryType = null
    }

    /**
     * A location is built only when both coordinates are present.
     */
    open fun selectAddress(address: AddressJson) = selectPlace(StoreSelection(address.id, address.postalCode.code,
        if (address.latitude != null && address.longitude != null) Place.Location(address.latitude, address.longitude) else null))

    /**
     * Id 0 marks a searched place. The postal code is empty without components.
     */
    fun setAutocompleteAddress(place: Place) = selectPlace(StoreSelection(0, place.components?.postalCode ?: "", place.location))

    open fun setStoreSelection(point: PickupPoint) {
        val coordinates = point.pickup.postalAddress.coordinates
        // coordinates[0] is the latitude and [1] the longitude. The array must hold both, or
        // indexing throws.
        storeSelection = StoreSelection(point.id, point.postalCode, Place.Location(coordinates[0], coordinates[1]))
    }

    private fun selectPlace(selection: StoreSelection) {
        addressSelection = selection
        // During store delivery the pickup point stays the chosen place.
        if (deliveryType != DeliveryType.STORE_DELIVERY) storeSelection = selection
        selection.location?.let { location = it }
    }
}

/** Runs a load into this LiveData: LOADING, then SUCCESS with the data or ERROR; gives the data. */
internal suspend fun <T> MutableLiveData<Resource<T>>.load(block: suspend () -> T): T? {
    // The previous data is kept while loading, so observers can still show it. An error clears it.
    value = Resource(ResourceStatus.LOADING, value?.data)
    return try {
        block().also { value = Resource(ResourceStatus.SUCCESS, it) }
    } catch (e: Exception) {
        value = Resource(ResourceStatus.ERROR, null)
        null
    }
}

internal fun Response<Unit>.ok() {
    // Turns a non-2xx response into an HttpException for the caller's catch.
    if (!isSuccessful) throw HttpException(this)
}

/** The server's message for a failed call. */
internal fun Throwable.serverMessage(): String = (this as? HttpException)?.response()?.errorBody()?.string()
    ?.let { runCatching { JsonParser.parseString(it).asJsonObject["message"].asString }.getOrNull() }
    ?: "Une erreur est survenue, merci de réessayer"

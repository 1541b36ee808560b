package app.core.account.delivery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.data.AccountPaymentViewModel
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.data.api.model.DeliveryType
import com.norvira.data.api.DeliveryApi
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailJson
import com.norvira.data.api.json.PickupPoint
import kotlinx.coroutines.launch

/** The account's delivery settings: its addresses, type, place, day and time slot. */
class DeliveryViewModel(private val api: DeliveryApi, private val store: AccountPaymentViewModel) : StoreSelectionViewModel() {
    val listItems = MutableLiveData<List<Any>>()
    /** The subscription's delivery settings (also in [pickupPointResource], which preselects them). */
    val settingsResource = MutableLiveData<Resource<DeliveryDetailJson>>()
    val pickupPointResource = MutableLiveData<Resource<DeliveryDetailJson>>()
    val pickupResource = MutableLiveData<Resource<List<PickupPoint>>>()
    /** The customer's delivery address. */
    val deliveryAddressResource = MutableLiveData<Resource<AddressJson>>()
    /** All the customer's addresses. */
    val addressListResource = MutableLiveData<Resource<List<AddressJson>>>()
    /** The days and time slots open to the chosen type and place. */
    val daysResource = MutableLiveData<Resource<DeliveryApi.DeliveryDays>>()
    val errorResource = MutableLiveData<String?>()
    /** State of the last save. */
    val viewState = MutableLiveData<ResourceStatus>()

    /**
     * The place chosen for delivery, under another name.
     */
    val pickupPoint get() = storeSelection

    fun setPickupPoint(point: PickupPoint) {
        setStoreSelection(point)
        // The point is set first because loadDays reads its id and postal code.
        loadDays()
    }

    override fun selectAddress(address: AddressJson) {
        super.selectAddress(address)
        loadDays()
    }

    /**
     * null until the delivery address has loaded.
     */
    fun selectedId(): Long? = deliveryAddressResource.value?.data?.id

    /** Marks [addressId] (when set) or else [id] as the checked address of the list. */
    fun select(id: Long, addressId: Long) {
        // A positive addressId wins. Headers and a null list are left unchanged.
        val checked = if (addressId > 0) addressId else id
        listItems.value = listItems.value?.map { if (it is DeliveryListAdapter.Item) it.copy(isChecked = it.id == checked) else it }
    }

    /** Loads settings, addresses and the delivery address [addressId]; without [forceUpdate] only when another id is asked. */
    fun updateAddress(addressId: Long, forceUpdate: Boolean) {
        // Skipped when the same id is already loaded and its last load did not fail. Calling (5,
        // false) twice sends one request.
        if (!forceUpdate && deliveryAddressResource.value?.status != ResourceStatus.ERROR && deliveryAddressResource.value?.data?.id == addressId) return
        viewModelScope.launch {
            // Settings come first, so the stored day and slot are set before loadDays.
            loadSettings()
            val address = deliveryAddressResource.load { api.address(addressId) }
            addressListResource.load { api.addresses() }
            address?.let {
                // Calls the base method so that loadDays runs only once, below.
                super.selectAddress(it)
                loadDays()
            }
        }
    }

    private suspend fun loadSettings() {
        settingsResource.load { api.deliverySettings() }?.let { storeSettings(it) }
        // Both LiveData hold the same resource.
        pickupPointResource.value = settingsResource.value
    }

    /** The pickup points near the place chosen now, handed to [then]. */
    fun loadPickupPoints(then: (List<PickupPoint>) -> Unit) {
        // A failed load hands over an empty list.
        viewModelScope.launch { then(pickupResource.load { api.pickupPoints(location.latitude, location.longitude).pickupPoints }.orEmpty()) }
    }

    /** Type, postal code and store of the last days request, not sent again unless it failed. */
    private var daysRequest: Triple<DeliveryType, String, Long>? = null

    /**
     * Nothing is requested without a type. The same type, postal code and store as last time are
     * not sent again unless the last result was an error. For example, (SHIPPING, "12345", 0)
     * twice gives one request.
     */
    fun loadDays() {
        val type = deliveryType ?: return
        val request = Triple(type, storeSelection?.postalCode ?: addressSelection?.postalCode ?: "",
            if (type == DeliveryType.STORE_DELIVERY) storeSelection?.id ?: 0 else 0)
        if (request == daysRequest && daysResource.value?.status != ResourceStatus.ERROR) return
        // Recorded before the call, so a repeat while loading is dropped.
        daysRequest = request
        viewModelScope.launch {
            daysResource.load { api.days(type.id, request.second, request.third) }
        }
    }

    fun saveDelivery(pickUpPointId: Long, postalCode: String, deliveryTypeId: Long, addressId: Long, dayOfCalendarId: Long, timeSlotId: Long) {
        viewState.value = ResourceStatus.LOADING
        viewModelScope.launch {
            viewState.value = try {
                api.saveDeliverySettings(DeliveryApi.DeliverySettings(pickUpPointId, postalCode, deliveryTypeId, addressId, dayOfCalendarId, timeSlotId)).ok()
                // After a save, the settings are reloaded so that the stored day and slot follow
                // what was saved.
                loadSettings()
                store.load()
                ResourceStatus.SUCCESS
            } catch (e: Exception) {
                // The message is set before ERROR, so the snackbar shows alongside it.
                errorResource.value = e.serverMessage()
                ResourceStatus.ERROR
            }
        }
    }

    fun deleteAddress(accountAddressId: Long, addressId: Long) {
        viewModelScope.launch {
            try {
                api.deleteAddress(addressId).ok()
                // Forced, so the list and delivery address are reloaded without the deleted
                // address.
                updateAddress(accountAddressId, true)
            } catch (e: Exception) {
                errorResource.value = e.serverMessage()
            }
        }
    }
}

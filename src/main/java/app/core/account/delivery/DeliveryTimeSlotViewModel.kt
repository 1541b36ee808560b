/*
 * Loads and saves the day, time slot and place for either one order or the subscription, depending
 * on deliveryId. Each load runs in a viewModelScope coroutine and writes into its own LiveData
 * through the load extension, which moves it from LOADING to SUCCESS or ERROR. The chosen place is
 * kept in the StoreSelectionViewModel base class. Selecting an address fetches the pickup points
 * near it, and choosing a pickup point fetches its days. loadDeliveryDetails must run before
 * loadAddresses, which reads the addresses and order it loaded.
 */
package app.core.account.delivery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.data.api.model.DeliveryType
import com.norvira.data.api.DeliveryApi
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailJson
import com.norvira.data.api.json.OrderJson
import com.norvira.data.api.json.PickupPoint
import com.norvira.data.api.json.postalCode
import kotlinx.coroutines.launch

/** Day, time slot and place of one delivery ([deliveryId] > 0) or of the subscription (0). */
class DeliveryTimeSlotViewModel(val deliveryId: Long, private val api: DeliveryApi) : StoreSelectionViewModel() {
    val orderLiveData = MutableLiveData<Resource<OrderJson>>()
    /**
     * Filled only when deliveryId > 0: the order's days, and those of a pickup point chosen for
     * that order.
     */
    val availableTimesLiveData = MutableLiveData<Resource<DeliveryApi.DeliveryDays>>()
    val shippingTimesLiveData = MutableLiveData<Resource<DeliveryApi.DeliveryDays>>()
    /**
     * Filled for a pickup point chosen for the subscription, and by loadDriveTimeSlots.
     */
    val availableTimesNetworkLiveData = MutableLiveData<Resource<DeliveryApi.DeliveryDays>>()
    /** The addresses a box can go to; [addressesLiveData] holds them all. */
    val addressLiveData = MutableLiveData<Resource<List<AddressJson>>>()
    val addressesLiveData = MutableLiveData<Resource<List<AddressJson>>>()
    val deliveryDetailsLiveData = MutableLiveData<Resource<DeliveryDetailJson>>()
    val deliveryLiveData: LiveData<Resource<DeliveryDetailJson>> get() = deliveryDetailsLiveData
    val pickupPointsNetworkLiveData = MutableLiveData<Resource<List<PickupPoint>>>()
    /** The outcome of [registerTimeSlot], with the server's message on error. */
    val registerLiveData = MutableLiveData<Resource<String>>()

    /**
     * Returns the last loaded list. load keeps old data while LOADING but clears it on ERROR, so
     * after a failed reload this is empty.
     */
    fun getAddresses(): Collection<AddressJson> = addressesLiveData.value?.data.orEmpty()

    fun loadDeliveryDetails(subscriptionId: Long, refreshDeliveryDetails: Boolean) {
        // Without a refresh request, a call made once the addresses have loaded successfully
        // returns at once.
        if (!refreshDeliveryDetails && addressesLiveData.value?.status == ResourceStatus.SUCCESS) return
        viewModelScope.launch {
            if (deliveryId > 0) {
                // For an order, the order supplies the type and the stored day and slot. Days are
                // then fetched for its transport type and postal code, with store 0. If the order
                // fails to load, load returns null and no days are requested.
                orderLiveData.load { api.order(deliveryId) }?.let { order ->
                    deliveryType = DeliveryType.getById(order.deliveryTransportType.id)
                    storedDayId = order.deliveryDay.id
                    storedSlotId = order.deliveryTimeSlot.id
                    availableTimesLiveData.load { api.days(order.deliveryTransportType.id, order.deliveryAddress.postalCode.code, 0) }
                }
            } else {
                // For the subscription, the settings supply the stored day and the first stored
                // slot.
                deliveryDetailsLiveData.load { api.deliverySettings() }?.let { storeSettings(it) }
            }
            // The addresses load after the order or settings, in the same coroutine, so the
            // requests run one after another.
            addressesLiveData.load { api.addresses() }
            // Uses the same filter as the address spinner. The status is copied over, so a failed
            // load shows here as ERROR with null data.
            addressLiveData.value = addressesLiveData.value?.let { r -> Resource(r.status, r.data?.filter { it.enabled && it.showable && it.isPickupPoint != true }) }
        }
    }

    /** Selects the address [addressId] (added on the address screen) or [addressIdExtra] once the addresses are in. */
    fun loadAddresses(addressIdExtra: Long, addressId: Long) {
        // A positive addressId wins over addressIdExtra. For example, (7, 0) gives 7 and (7, 12)
        // gives 12.
        val id = if (addressId > 0) addressId else addressIdExtra
        // Once an address is selected, only a positive addressId that differs from it changes the
        // selection.
        if (addressSelection != null && (addressId <= 0 || addressSelection?.id == id)) return
        // Tries, in order, the address with that id, the order's delivery address, then the first
        // loaded address. first() throws when no addresses are loaded and the order gave none.
        val address = getAddresses().firstOrNull { it.id == id } ?: orderLiveData.value?.data?.deliveryAddress ?: getAddresses().first()
        selectAddress(address)
        // The type comes from the order if there is one, else from the subscription settings'
        // selected mode.
        val type = deliveryType ?: deliveryDetailsLiveData.value?.data?.let { DeliveryType.getById(it.selectedDeliveryMode) }
        // Only for the subscription: days are requested for the chosen pickup point, or for store
        // 0 with the address's postal code.
        if (deliveryId <= 0 && type != null) loadDriveTimeSlots(storeSelection?.id ?: 0, storeSelection?.postalCode ?: address.postalCode.code, type.id, 0, 0)
    }

    /** An address: the pickup points near it. */
    override fun selectAddress(address: AddressJson) {
        // The base class records the address and, when it has coordinates, moves location. The
        // pickup search below reads location, so it must run after this call.
        super.selectAddress(address)
        viewModelScope.launch {
            pickupPointsNetworkLiveData.load { api.pickupPoints(location.latitude, location.longitude).pickupPoints }
        }
    }

    /** A chosen pickup point: the days it is served on. */
    override fun setStoreSelection(point: PickupPoint) {
        super.setStoreSelection(point)
        // Order screens receive pickup-point days in availableTimesLiveData; the subscription
        // receives them in availableTimesNetworkLiveData.
        loadDays(if (deliveryId > 0) availableTimesLiveData else availableTimesNetworkLiveData, point.id, point.postalCode, DeliveryType.STORE_DELIVERY.id)
    }

    fun loadDriveTimeSlots(storeId: Long, postalCode: String, deliveryTypeId: Long, dayId: Long, hourId: Long) =
        loadDays(availableTimesNetworkLiveData, storeId, postalCode, deliveryTypeId)

    fun loadShippingTimeSlots(storeId: Long, postalCode: String, deliveryTypeId: Long, dayId: Long, hourId: Long) =
        loadDays(shippingTimesLiveData, storeId, postalCode, deliveryTypeId)

    private fun loadDays(into: MutableLiveData<Resource<DeliveryApi.DeliveryDays>>, storeId: Long, postalCode: String, typeId: Long) {
        viewModelScope.launch {
            // The store id is sent only for STORE_DELIVERY; every other type sends 0. For example,
            // a drive request with storeId 5 asks for store 0.
            into.load { api.days(typeId, postalCode, if (typeId == DeliveryType.STORE_DELIVERY.id) storeId else 0) }
        }
    }

    fun registerTimeSlot(dayId: Long, hourId: Long, addressId: Long) {
        // With no type chosen, SHIPPING is used.
        val type = deliveryType ?: DeliveryType.SHIPPING
        // The pickup point id is sent only for STORE_DELIVERY. The postal code comes from the
        // current selection, or is empty if there is none. A positive addressId overrides the
        // selected address.
        val settings = DeliveryApi.DeliverySettings(if (type == DeliveryType.STORE_DELIVERY) storeSelection?.id ?: 0 else 0,
            storeSelection?.postalCode ?: "", type.id, if (addressId > 0) addressId else addressSelection?.id ?: 0, dayId, hourId)
        // LOADING is set before the launch so that observers see it at once.
        registerLiveData.value = Resource(ResourceStatus.LOADING, null)
        viewModelScope.launch {
            registerLiveData.value = try {
                (if (deliveryId > 0) api.saveOrderTimeSlot(deliveryId, settings) else api.saveDeliverySettings(settings)).ok()
                Resource(ResourceStatus.SUCCESS, null)
            } catch (e: Exception) {
                // serverMessage reads the message field of the error body, or gives a fixed
                // fallback text.
                Resource(ResourceStatus.ERROR, e.serverMessage())
            }
        }
    }
}

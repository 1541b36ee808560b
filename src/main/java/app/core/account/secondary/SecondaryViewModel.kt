/*
 * Keeps the secondary boxes screen's state as LiveData: the products on offer, the subscription's
 * current secondaries, the editable id selection, and Resource states for fetch, validation and
 * counter. load must run before validate, since it stores the subscription id that validate saves
 * to. Both go through the shared load extension, which sets LOADING and then SUCCESS or ERROR on
 * the given state.
 */
package app.core.account.secondary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.account.subscription.load
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.data.api.SubscriptionApi
import com.norvira.data.api.json.BoxDetailJson

/** The secondary boxes on offer, the subscription's current ones, and the selection the user edits. */
class SecondaryViewModel(private val api: SubscriptionApi) : ViewModel() {
    /**
     * Editing this MutableList in place does not notify observers; they only hear of a change when
     * the value is set again.
     */
    @JvmField val selectedList = MutableLiveData<MutableList<Long>>()
    @JvmField val products = MutableLiveData<List<BoxDetailJson>>()
    @JvmField val secondaryBoxes = MutableLiveData<List<BoxDetailJson>>()
    @JvmField val fetchState = MutableLiveData<Resource<Unit>>()
    @JvmField val validationState = MutableLiveData<Resource<Unit>>()
    @JvmField val counterState = MutableLiveData<Resource<Int>>()
    private var subscriptionId = 0L

    fun load(id: Long) {
        subscriptionId = id
        // Products and secondaries are fetched one after the other. If either call throws,
        // fetchState becomes ERROR and any values already set stay.
        load(fetchState) {
            products.value = api.secondaryProducts()
            secondaryBoxes.value = api.secondaries(id)
            // The selection starts as the current secondaries' ids, so canValidate is false until
            // the user changes it.
            selectedList.value = secondaryBoxes.value.orEmpty().map { it.id }.toMutableList()
            refreshCounter()
        }
    }

    /**
     * A null validation or counter state counts as ready, since both are unset before the first
     * validate or counter refresh. For example, fetch SUCCESS, validation null and counter SUCCESS
     * give true.
     */
    fun isReady() = fetchState.value?.status == ResourceStatus.SUCCESS &&
        listOf(validationState.value, counterState.value).all { it == null || it.status == ResourceStatus.SUCCESS }

    /** True when the selection differs from the subscription's secondaries. */
    fun canValidate() = selectedList.value.orEmpty().toSet() != secondaryBoxes.value.orEmpty().map { it.id }.toSet()

    /** 1 for a selected product, 0 for another one on offer, null for one that is not. */
    fun getQuantity(id: Long): Int? = if (products.value.orEmpty().none { it.id == id }) null else if (selectedList.value.orEmpty().contains(id)) 1 else 0

    fun refreshCounter() {
        // The counter is the size of the selection; for example, three selected ids give 3.
        counterState.value = Resource(ResourceStatus.SUCCESS, selectedList.value.orEmpty().size)
    }

    fun validate() = load(validationState) {
        // On success the list returned by the server replaces the current secondaries. If it
        // matches the selection, canValidate becomes false again.
        secondaryBoxes.value = api.saveSecondaries(subscriptionId, SubscriptionApi.Selection(selectedList.value.orEmpty()))
    }
}

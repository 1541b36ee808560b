/*
 * Fetches one page of a subscription's past deliveries from a given offset, PAGE_SIZE (10) orders
 * per page.
 */
package app.core.features.history

import androidx.lifecycle.ViewModel
import com.norvira.data.api.DeliveriesApi

/** Pages of the subscription's past deliveries. */
class DeliveryHistoryViewModel(private val api: DeliveriesApi) : ViewModel() {
    suspend fun page(subscriptionId: Long, offset: Int) = api.history(subscriptionId, offset, PAGE_SIZE)

    companion object {
        const val PAGE_SIZE = 10
    }
}

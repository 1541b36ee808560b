/*
 * Fetches single deliveries and the subscription from the server. Each order is written into Room
 * through DeliveryDao.replace, as one Delivery row with its product rows.
 */
package app.core.feature.delivery

import com.norvira.data.api.AccountApi
import com.norvira.data.api.DeliveriesApi
import com.norvira.data.api.json.OrderJson
import com.norvira.data.api.json.ProductJson
import com.norvira.data.db.AppDatabase
import com.norvira.data.db.entity.delivery.Delivery
import com.norvira.data.db.entity.delivery.DeliveryProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deliveries from the server, kept in Room (the screens read them back through DeliveryDao.getDelivery). */
class DeliveryRepository(private val api: DeliveriesApi, private val accountApi: AccountApi, val database: AppDatabase) {

    /** Loads the delivery from the server and stores it. */
    suspend fun refresh(deliveryId: Long): OrderJson = api.order(deliveryId).subscriptionOrder.also { store(it) }

    /** The ids of the box details the subscription delivers every week. */
    suspend fun subscribedBoxDetails() = accountApi.subscription().subscription.subscriptionDetails.map { it.boxDetail.id }.toSet()

    /**
     * Runs on the IO dispatcher. Each order line becomes a product keyed by the id of its first
     * recipe, its article or its week box detail, depending on the line type. Lines of any other
     * type, or missing that part, are left out.
     */
    suspend fun store(order: OrderJson) = withContext(Dispatchers.IO) {
        val products = order.products.orEmpty().mapNotNull { line ->
            val (id, image) = when (line.type) {
                "recipe" -> line.recipes?.firstOrNull()?.let { it.id to it.imageUrl }
                "article" -> line.article?.let { it.id to it.imageUrls?.firstOrNull() }
                "secondary" -> line.boxWeekDetail?.let { it.id to it.imageUrl }
                else -> null
            } ?: return@mapNotNull null
            // A missing image is stored as an empty string.
            DeliveryProduct(id, line.type, order.id, image ?: "", line.quantity)
        }
        database.deliveryDao.replace(
            Delivery(
                order.id, order.state.name, order.deliveryDate, order.deliveryTimeSlot.begin, order.deliveryTimeSlot.end,
                order.deliveryAddress.id, order.lockDate, order.isStateEditable, order.isDeliveryInfoEditable, primaryPersons(order)
            ), products
        )
    }

    companion object {
        /**
         * The first line typed primary; null when the order is null or has none.
         */
        fun primary(order: OrderJson?): ProductJson? = order?.products?.firstOrNull { it.type == "primary" }

        fun primaryPersons(order: OrderJson?) = primary(order)?.boxWeekDetail?.boxDetail?.nbPerson ?: 0
    }
}

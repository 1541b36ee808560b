/*
 * Loads and edits one product page, either inside a delivery or from the secondary box catalogue.
 * On a delivery page, loadProduct fetches the delivery first, then the product. For a delivery's
 * secondary box it then fetches the subscribed box ids, and each result is published as a
 * Resource. The quantity buttons read the delivery and the product together. updates holds an
 * unsaved quantity until a reload or a failure clears it.
 */
package com.norvira.delivery.product

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.feature.delivery.DeliveryRepository
import com.norvira.data.api.DeliveriesApi
import com.norvira.data.api.json.ArticleJson
import com.norvira.data.api.json.BoxDetailJson
import com.norvira.data.api.json.BoxWeekDetailJson
import com.norvira.data.api.json.MasterRecipeJson
import com.norvira.data.api.json.OrderJson
import com.norvira.delivery.detail.DeliveryDetailItem.ProductType
import com.norvira.delivery.product.DeliveryProductActivity.PageType
import kotlinx.coroutines.launch

/**
 * One product: a recipe, an article or a secondary box of a delivery (with its quantity in the delivery,
 * loaded in [orderResource], and for a secondary box whether the subscription delivers it, in
 * [subscribedBoxesResource]), or a secondary box of the subscription's catalogue.
 */
class DeliveryProductViewModel(
    val pageType: PageType,
    val deliveryId: Long,
    val productType: ProductType,
    private val productId: Long,
    val repository: DeliveryRepository,
    private val api: DeliveriesApi
) : ViewModel() {
    /**
     * Only one field is filled, picked by page and product type in loadProduct.
     */
    class ProductData(val article: ArticleJson?, val recipe: MasterRecipeJson?, val boxWeek: BoxWeekDetailJson?, val boxDetail: BoxDetailJson?)

    val productResource = MutableLiveData<Resource<ProductData>>()
    /** The delivery: person count and quantities. */
    val orderResource = MutableLiveData<Resource<OrderJson>>()
    /** The box details the subscription delivers. */
    val subscribedBoxesResource = MutableLiveData<Resource<Set<Long>>>()
    /** A quantity chosen and not yet saved. */
    val updates = MutableLiveData<Int?>()
    /** The server's refusal of a change. */
    val events = MutableLiveData<String>()

    /**
     * Null until the delivery has loaded, and on a page other than FOR_DELIVERY_DETAIL, where no
     * delivery is fetched.
     */
    private val order get() = orderResource.value?.data
    val personCount get() = DeliveryRepository.primaryPersons(order)
    val isSubscriptionAvailable get() = productType == ProductType.SECONDARY && subscribedBoxesResource.value?.status == ResourceStatus.SUCCESS

    /**
     * Compares the week detail's box detail id with the subscribed ids. When either is missing, a
     * null id is tested against the empty set, so the answer is false.
     */
    fun isSubscriptionEnabled() = productResource.value?.data?.boxWeek?.boxDetail?.id in subscribedBoxesResource.value?.data.orEmpty()

    /**
     * A catalogue page needs only the product. A delivery page also needs the delivery, whose
     * quantities the buttons use.
     */
    fun isProductLoaded() = productResource.value?.status == ResourceStatus.SUCCESS &&
        (pageType == PageType.FOR_SECONDARY_BOX || orderResource.value?.status == ResourceStatus.SUCCESS)

    /**
     * An unsaved quantity wins. Otherwise the quantity comes from the delivery line whose type
     * equals the lowercase enum name and whose id matches this product, with 0 when no line
     * matches. For a recipe, only the first recipe of a line is compared.
     */
    fun currentQuantity() = updates.value ?: order?.products.orEmpty().firstOrNull {
        it.type == productType.name.lowercase() && productId == when (productType) {
            ProductType.RECIPE -> it.recipes?.firstOrNull()?.id
            ProductType.ARTICLE -> it.article?.id
            ProductType.SECONDARY -> it.boxWeekDetail?.id
        }
    }?.quantity ?: 0

    val quantity get() = currentQuantity()

    /**
     * A recipe has no cap when it offers the delivery's person count, and is capped at 0
     * otherwise. For example, person count 4 with offered counts [2, 4] leaves it uncapped, while
     * [2] gives 0. Articles and secondary boxes use their max purchasable quantity, and an
     * unloaded product gives 0.
     */
    private fun maxQuantity() = productResource.value?.data?.let {
        when (productType) {
            ProductType.RECIPE -> if (it.recipe?.availablePersonCountList.orEmpty().contains(personCount)) Int.MAX_VALUE else 0
            ProductType.ARTICLE -> it.article?.maxPurchasableQuantity ?: 0
            ProductType.SECONDARY -> it.boxWeek?.boxDetail?.maxPurchasableQuantity ?: 0
        }
    } ?: 0

    /**
     * Both checks are false while the delivery is missing or locked.
     */
    fun canAdd() = order?.isLocked == false && quantity < maxQuantity()

    fun canRemove() = order?.isLocked == false && quantity > 0

    /** Saves the quantity; the stored delivery then changes, which loads the product again. */
    fun updateQuantity(quantity: Int) {
        // Set before the call so the buttons follow the new quantity at once.
        updates.value = quantity
        viewModelScope.launch {
            try {
                repository.store(api.updateProducts(deliveryId, listOf(DeliveriesApi.ProductChange(productType.name.lowercase(), productId, quantity))).subscriptionOrder)
            } catch (e: Exception) {
                events.value = e.message
                updates.value = null
            }
        }
    }

    suspend fun updateSubscription(enabled: Boolean) {
        // Without a loaded week detail there is no box to change, so the call returns quietly.
        val boxDetailId = productResource.value?.data?.boxWeek?.boxDetail?.id ?: return
        try {
            // check throws on an error status, so the catch reports it through events like a
            // network failure.
            check(api.updateSubscription(boxDetailId, mapOf("enabled" to enabled)).isSuccessful)
            subscribedBoxesResource.value = Resource(ResourceStatus.SUCCESS, repository.subscribedBoxDetails())
        } catch (e: Exception) {
            events.value = e.message
        }
    }

    fun loadProduct() {
        viewModelScope.launch {
            productResource.value = Resource(ResourceStatus.LOADING, productResource.value?.data)
            if (pageType == PageType.FOR_DELIVERY_DETAIL) {
                orderResource.value = Resource(ResourceStatus.LOADING, order)
                orderResource.value = try {
                    // A freshly loaded delivery replaces any unsaved quantity.
                    Resource(ResourceStatus.SUCCESS, api.order(deliveryId).subscriptionOrder).also { updates.value = null }
                } catch (e: Exception) {
                    Resource(ResourceStatus.ERROR, null)
                }
            }
            productResource.value = try {
                Resource(ResourceStatus.SUCCESS, when {
                    // On a catalogue page productId is a box detail id. On a delivery page, a
                    // secondary product is a box week detail.
                    pageType == PageType.FOR_SECONDARY_BOX -> ProductData(null, null, null, api.boxDetail(productId))
                    productType == ProductType.RECIPE -> ProductData(null, api.recipe(productId), null, null)
                    productType == ProductType.ARTICLE -> ProductData(api.article(productId), null, null, null)
                    else -> ProductData(null, null, api.boxWeekDetail(productId), null)
                })
            } catch (e: Exception) {
                Resource(ResourceStatus.ERROR, null)
            }
            // Only a delivery page's secondary box has a subscription switch, so only that case
            // loads the subscribed set.
            if (productType == ProductType.SECONDARY && pageType == PageType.FOR_DELIVERY_DETAIL) {
                subscribedBoxesResource.value = try {
                    Resource(ResourceStatus.SUCCESS, repository.subscribedBoxDetails())
                } catch (e: Exception) {
                    Resource(ResourceStatus.ERROR, null)
                }
            }
        }
    }
}

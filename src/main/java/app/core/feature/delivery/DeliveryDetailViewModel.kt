/*
 * Holds one delivery's detail state. On creation it refreshes the delivery, which the repository
 * stores in Room, then loads the week's planning as categories of products and recipe limits per
 * person count. Quantity changes are optimistic: the local selection and selectionUpdate change
 * first, the server call follows, and a failure restores the old quantity. Each save goes through
 * save(), which reports LOADING, then SUCCESS or ERROR, on its own LiveData and stores the order
 * it gets back. Editing needs an unlocked delivery, an open planning and a loaded planning.
 */
package app.core.feature.delivery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.data.api.DeliveriesApi
import com.norvira.data.api.json.OrderJson
import com.norvira.data.api.json.PlanningJson
import com.norvira.data.api.json.SubscriptionOrderJson
import com.norvira.delivery.detail.DeliveryDetailItem.ProductType
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * One delivery and the planning of its week: the delivery itself is stored in Room (read back through
 * DeliveryDao.getDelivery); the choices made here are saved on the server and stored again.
 */
class DeliveryDetailViewModel(val deliveryId: Long, val repository: DeliveryRepository, private val api: DeliveriesApi) : ViewModel() {
    data class Category(val id: Long, val name: String, val products: List<Product>)

    data class Product(
        val type: ProductType,
        val productId: Long,
        val itemId: Long,
        val availablePortions: Collection<Int>,
        val highlightByPortions: Map<Int, Boolean>,
        val labelByPortions: Map<Int, String>,
        val maxQuantity: Int,
        val name: String
    )

    /**
     * quantity is mutable because updateQuantity changes the same instance in place and sets it
     * back on failure.
     */
    data class Selection(val type: ProductType, val productId: Long, var quantity: Int)

    val deliveryResource = MutableLiveData<Resource<OrderJson>>()
    val planningResource = MutableLiveData<Resource<PlanningJson>>()
    /**
     * There is one LiveData per kind of save, so each part of the screen can follow its own call.
     */
    val cartUpdate = MutableLiveData<Resource<OrderJson>>()
    val stateUpdate = MutableLiveData<Resource<OrderJson>>()
    val portionsUpdate = MutableLiveData<Resource<OrderJson>>()
    /** The selection as it now stands, after each change. */
    val selectionUpdate = MutableLiveData<List<Selection>>()
    val planning = MutableLiveData<List<Category>>()

    var deliveryDate = ""
    /**
     * The person count used to look up recipeLimits. Within this class, neither it nor locked is
     * ever assigned.
     */
    var portions = 0
    var locked = false
    val selectedProducts = mutableListOf<Selection>()
    /** Tab index → adapter position of its category header. */
    val categoryPositions = mutableMapOf<Int, Int>()
    /** Person count → (most recipes, fewest recipes) of the week's boxes. */
    var recipeLimits: Map<Int, Pair<Int, Int>> = emptyMap()
    private var planningClosed = false
    private var subscribedBoxes = emptySet<Long>()

    /**
     * Both steps run in one coroutine, so the planning load starts only after the delivery refresh
     * ends, whether it succeeded or failed.
     */
    init {
        viewModelScope.launch {
            refreshDelivery()
            loadPlanning()
        }
    }

    fun isPlanningClosed() = planningClosed

    fun onSelectionsUpdated() {
        // Publishes a copy, so observers get a snapshot rather than the list that keeps changing.
        selectionUpdate.value = selectedProducts.toList()
    }

    fun selectedRecipeCount() = selectedProducts.filter { it.type == ProductType.RECIPE }.sumOf { it.quantity }

    private fun canEdit() = !locked && !planningClosed && planning.value != null

    /**
     * The limit is the largest recipe count of any box for the current person count. With limits
     * {2 → (4, 2)}, portions 2 and 3 recipes chosen, adding is allowed. An unknown person count
     * gives a limit of 0, so nothing can be added.
     */
    fun canAddRecipe() = canEdit() && selectedRecipeCount() < (recipeLimits[portions]?.first ?: 0)

    fun canRemoveRecipe() = canEdit() && selectedRecipeCount() > 0

    fun canEditExtras() = canEdit()

    fun isIncludedSecondary(productId: Long) = productId in subscribedBoxes

    fun canAddSecondary(productId: Long, quantity: Int, maxQuantity: Int) = canEditExtras() && quantity < maxQuantity

    /** Shows the new quantity at once and saves it; the server's answer is stored, a refusal puts the old one back. */
    fun updateQuantity(type: ProductType, productId: Long, quantity: Int) {
        // Creates the selection at quantity 0 when it is missing. It stays in the list even if the
        // save fails; only its quantity is put back.
        val selection = selectedProducts.find { it.type == type && it.productId == productId }
            ?: Selection(type, productId, 0).also { selectedProducts.add(it) }
        val before = selection.quantity
        selection.quantity = quantity
        onSelectionsUpdated()
        viewModelScope.launch {
            save(cartUpdate, {
                api.updateProducts(deliveryId, listOf(DeliveriesApi.ProductChange(type.name.lowercase(), productId, quantity)))
            }) {
                selection.quantity = before
                onSelectionsUpdated()
            }
        }
    }

    suspend fun updateDeliveryState(newState: String) = save(stateUpdate, { api.updateState(deliveryId, mapOf("state" to newState)) })

    suspend fun updatePortions(portions: Int) = save(portionsUpdate, { api.updatePortions(deliveryId, mapOf("nb_person" to portions)) })

    /**
     * Sets LOADING, runs the call, stores the returned order in Room and reports it. Any
     * exception, including one from storing, runs undo and reports ERROR with no data.
     */
    private suspend fun save(update: MutableLiveData<Resource<OrderJson>>, call: suspend () -> SubscriptionOrderJson, undo: () -> Unit = {}) {
        update.value = Resource(ResourceStatus.LOADING, null)
        update.value = try {
            val order = call().subscriptionOrder
            repository.store(order)
            Resource(ResourceStatus.SUCCESS, order)
        } catch (e: Exception) {
            undo()
            Resource(ResourceStatus.ERROR, null)
        }
    }

    suspend fun refreshDelivery() {
        // Keeps the previous data while loading so it can still be shown; an error drops it.
        deliveryResource.value = Resource(ResourceStatus.LOADING, deliveryResource.value?.data)
        deliveryResource.value = try {
            Resource(ResourceStatus.SUCCESS, repository.refresh(deliveryId))
        } catch (e: Exception) {
            Resource(ResourceStatus.ERROR, null)
        }
    }

    /** The week's categories, sorted by id; a 404 means the planning is not open (yet). */
    suspend fun loadPlanning() {
        planningResource.value = Resource(ResourceStatus.LOADING, null)
        planningResource.value = try {
            val json = api.planning(deliveryId)
            // A secondary product counts as included when its box detail id is one the
            // subscription delivers every week.
            subscribedBoxes = repository.subscribedBoxDetails().let { ids -> json.boxIds(ids) }
            // Boxes for 2 persons with 3 and 4 meals and one for 4 persons with 3 meals give {2 →
            // (4, 3), 4 → (3, 3)}.
            recipeLimits = json.boxWeekDetails.groupBy { it.boxDetail.nbPerson }
                .mapValues { (_, boxes) -> boxes.maxOf { it.boxDetail.nbMeals.count } to boxes.minOf { it.boxDetail.nbMeals.count } }
            planning.value = json.planningCategories.sortedBy { it.id }.map { category ->
                Category(category.id, category.info.name, category.products.map {
                    val item = it.product
                    // The uppercased objectClass must name a ProductType, or valueOf throws and
                    // the load reports ERROR. highlightByPortions is always empty here, and
                    // waiting times keyed by person count become the labels. The maximum quantity
                    // falls back to the box detail's, then 0; the name falls back to the title,
                    // then the box detail's name, then "".
                    Product(
                        ProductType.valueOf(it.objectClass.uppercase()), it.objectId, it.id, item.availableNbPersons.orEmpty(), emptyMap(),
                        item.waitingTime.orEmpty().associate { time -> time.nbPerson to time.time },
                        item.maxPurchasableQuantity ?: item.boxDetail?.maxPurchasableQuantity ?: 0,
                        item.name ?: item.title ?: item.boxDetail?.name ?: ""
                    )
                })
            }
            Resource(ResourceStatus.SUCCESS, json)
        } catch (e: HttpException) {
            // A 404 counts as success without data: planningClosed stops all editing, and the
            // planning becomes an empty list.
            if (e.code() == 404) {
                planningClosed = true
                planning.value = emptyList()
                Resource(ResourceStatus.SUCCESS, null)
            } else Resource(ResourceStatus.ERROR, null)
        } catch (e: Exception) {
            Resource(ResourceStatus.ERROR, null)
        }
    }

    /** The planning's secondary products whose box detail the subscription delivers. */
    private fun PlanningJson.boxIds(boxDetails: Set<Long>) = planningCategories.flatMap { it.products }
        .filter { it.objectClass == "secondary" && it.product.boxDetail?.id in boxDetails }.map { it.objectId }.toSet()
}

package app.core.data.flow

import androidx.lifecycle.MutableLiveData
import app.core.data.AccountPaymentViewModel
import app.core.data.ResourceStatus
import app.core.data.launchWithStatus
import com.norvira.data.api.AccountApi
import com.norvira.data.db.AppDatabase
import com.norvira.data.db.entity.Banner
import com.norvira.data.db.entity.delivery.Delivery
import com.norvira.data.db.entity.recipe.CustomerRecipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.Date

/**
 * The app flow (one Koin single): loads the account, the banners and the deliveries, reactivates a
 * suspended subscription, and holds the blocker state; each action reports its status.
 */
class BlockerActionHandler(
    private val store: AccountPaymentViewModel,
    private val api: AccountApi,
    private val database: AppDatabase
) {
    /**
     * Main dispatcher with a SupervisorJob, so one failed action does not cancel the others.
     * Nothing here cancels it, so it lives as long as this single.
     */
    private val scope = MainScope()

    @JvmField val reactivationStatus = MutableLiveData<ResourceStatus>()
    @JvmField val appFlowStatus = MutableLiveData<ResourceStatus>()
    @JvmField val bannersStatus = MutableLiveData<ResourceStatus>()
    @JvmField val deliveriesStatus = MutableLiveData<ResourceStatus>()

    /** The blocker shown over the app (a BlockerActivity.BlockerType name), null when none. */
    @JvmField val blocker = MutableLiveData<String?>()

    private fun run(status: MutableLiveData<ResourceStatus>, work: suspend () -> Unit) = scope.launchWithStatus(status, work)

    /** Loads the account, after the app status: an outdated app or a server in maintenance raises the blocker. */
    fun retrieveAccountFlow() = run(appFlowStatus) {
        try {
            // takeIf gives null when the current app is not blocked, so a blocker raised by an
            // earlier call is cleared.
            blocker.value = "APP_UPDATE".takeIf { api.appStatus().androidStatus.shouldBlockCurrent }
        } catch (e: HttpException) {
            // Only a 503 raises the maintenance blocker. Rethrowing makes appFlowStatus ERROR and
            // skips store.load().
            if (e.code() == 503) blocker.value = "SERVER_MAINTENANCE"
            throw e
        }
        store.load()
    }

    /** Stores the home banners the server sends. */
    fun loadBanners() = run(bannersStatus) {
        val banners = api.banners().map { Banner(it.bannerId, "home", it.title, it.description, it.image, it.position, it.textCta, it.ctaAndroid) }
        // Only the database write moves to IO. The API call stays on the main scope.
        withContext(Dispatchers.IO) { database.bannerDao.replace(banners) }
    }

    /** Stores the subscription's deliveries, and the recipes of those already received. */
    fun loadDeliveries() = run(deliveriesStatus) {
        val orders = api.orders()
        val now = Date()
        withContext(Dispatchers.IO) {
            orders.forEach {
                // Person count of the first product that has a box week detail; 0 when none has
                // one.
                val persons = it.products.orEmpty().firstNotNullOfOrNull { product -> product.boxWeekDetail }?.boxDetail?.nbPerson ?: 0
                // Each delivery is inserted with no products. DeliveryRepository.store writes a
                // delivery together with its products.
                database.deliveryDao.insert(
                    Delivery(it.id, it.state.name, it.deliveryDate, it.deliveryTimeSlot?.begin ?: 0, it.deliveryTimeSlot?.end ?: 0,
                        it.deliveryAddress?.id ?: 0, it.lockDate, it.isStateEditable, it.isDeliveryInfoEditable, persons),
                    emptyList()
                )
            }
            // Only deliveries dated before now have their recipes stored, each with the order's id
            // and date.
            database.customerRecipeDao.insert(orders.filter { it.deliveryDate.before(now) }.flatMap { order ->
                order.products.orEmpty().flatMap { it.recipes.orEmpty() }
                    .map { CustomerRecipe(it.id, order.id, it.name, it.imageUrl, order.deliveryDate, 0) }
            })
        }
    }

    fun reactivateSubscription() = run(reactivationStatus) {
        // A refused reactivation throws IllegalStateException, so the status becomes ERROR and the
        // account is not reloaded.
        check(api.reactivate().isSuccessful)
        store.load()
    }

    fun dismiss() {
        blocker.value = null
    }
}

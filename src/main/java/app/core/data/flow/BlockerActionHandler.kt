package app.core.data.flow

import androidx.lifecycle.MutableLiveData
import app.core.data.AccountPaymentViewModel
import app.core.data.ResourceStatus
import com.norvira.data.api.AccountApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The app flow (one Koin single): loads the account, the banners and the deliveries, reactivates a
 * suspended subscription, and holds the blocker state; each action reports its status.
 */
class BlockerActionHandler(private val store: AccountPaymentViewModel, private val api: AccountApi) {
    private val scope = MainScope()

    @JvmField val reactivationStatus = MutableLiveData<ResourceStatus>()
    @JvmField val appFlowStatus = MutableLiveData<ResourceStatus>()
    @JvmField val bannersStatus = MutableLiveData<ResourceStatus>()
    @JvmField val deliveriesStatus = MutableLiveData<ResourceStatus>()

    /** The blocker shown over the app (a BlockerActivity.BlockerType name), null when none. */
    @JvmField val blocker = MutableLiveData<String?>()

    private fun run(status: MutableLiveData<ResourceStatus>, work: suspend () -> Unit) {
        status.value = ResourceStatus.LOADING
        scope.launch {
            status.value = try {
                work()
                ResourceStatus.SUCCESS
            } catch (e: Exception) {
                ResourceStatus.ERROR
            }
        }
    }

    fun retrieveAccountFlow() = run(appFlowStatus) { store.load() }

    fun loadBanners() = run(bannersStatus) { api.banners() }

    fun loadDeliveries() = run(deliveriesStatus) { api.orders() }

    fun reactivateSubscription() = run(reactivationStatus) {
        check(api.reactivate().isSuccessful)
        store.load()
    }

    fun dismiss() {
        blocker.value = null
    }
}

package app.core.account.subscription

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.account.secondary.SecondaryViewModel
import app.core.data.Resource
import app.core.data.ResourceStatus
import app.core.ui.primary.AccountPrimaryViewModel
import com.norvira.data.api.ApiClient
import com.norvira.data.api.SubscriptionApi
import com.norvira.data.api.json.BoxDetailJson
import com.norvira.data.api.json.ErrorJson
import com.norvira.data.api.json.OrderAdditionalDataJson
import com.norvira.data.api.json.SubscriptionJson
import com.norvira.data.api.json.VoucherJson
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The subscription centre, main box and secondary boxes screens. */
val subscriptionModule = module {
    // One SubscriptionApi per Koin container, shared by the three view models.
    single { get<Retrofit>().create(SubscriptionApi::class.java) }
    viewModel { AccountViewModel(get()) }
    viewModel { AccountPrimaryViewModel(get()) }
    viewModel { SecondaryViewModel(get()) }
}

/** Runs [call] in the background, showing LOADING (with the last data) and then its SUCCESS or ERROR in [target]. */
fun <T> ViewModel.load(target: MutableLiveData<Resource<T>>, call: suspend () -> T) = viewModelScope.launch {
    // LOADING keeps the previous data, but an ERROR clears it.
    target.value = Resource(ResourceStatus.LOADING, target.value?.data)
    target.value = try {
        Resource(ResourceStatus.SUCCESS, call())
    } catch (e: Exception) {
        // The exception is swallowed; the caller only sees the ERROR status.
        Resource(ResourceStatus.ERROR, null)
    }
}

/** The subscription centre: the subscription with its boxes, its secondaries, and the total of its vouchers and credit. */
class AccountViewModel(private val api: SubscriptionApi) : ViewModel() {
    class PrimaryBox(
        @JvmField val id: Long, @JvmField val nbPerson: Int, @JvmField val recipeCount: Int,
        @JvmField val formattedName: String, @JvmField val priceTtc: Float, @JvmField val pricePerMeal: Float
    )

    class Secondary(@JvmField val title: String, @JvmField val imageUrl: String?, @JvmField val amount: Float)

    @JvmField val subscriptionResource = MutableLiveData<Resource<SubscriptionJson>>()
    @JvmField val totalResource = MutableLiveData<Resource<OrderAdditionalDataJson>>()
    @JvmField val secondaryResource = MutableLiveData<Resource<List<BoxDetailJson>>>()

    /**
     * Null until the total has loaded.
     */
    val coupons: List<VoucherJson>? get() = totalResource.value?.data?.vouchers

    /**
     * Null until the secondaries have loaded.
     */
    fun secondaries() = secondaryResource.value?.data?.map { Secondary(it.name, it.imageUrl, it.priceTtc) }

    /** Loads the three resources; without [force] an already loaded subscription is kept. */
    fun loadSubscription(id: Long, force: Boolean) {
        // Without force, any value already set keeps the cached data, even a LOADING or ERROR one.
        if (!force && subscriptionResource.value != null) return
        // The three requests run concurrently; each updates only its own LiveData, in any order.
        load(subscriptionResource) { api.subscription(id) }
        load(totalResource) { api.total(id) }
        load(secondaryResource) { api.secondaries(id) }
    }

    /** Applies a coupon code and reloads; gives the server's message when it is refused, null on success. */
    suspend fun addCoupon(id: Long, code: String): String? {
        val response = try {
            api.addVoucher(id, SubscriptionApi.VoucherCode(code))
        } catch (e: Exception) {
            // A failed call gives its message or "", which is non-null and so still counts as a
            // refusal.
            return e.message ?: ""
        }
        if (!response.isSuccessful) {
            // The server's error body message first, else the HTTP reason phrase.
            return response.errorBody()?.string()?.let { ApiClient.gson.fromJson(it, ErrorJson::class.java)?.message } ?: response.message()
        }
        // An accepted coupon reloads all three resources, since the total and vouchers change.
        loadSubscription(id, true)
        return null
    }

    suspend fun unsubscribe(id: Long) = try {
        // False on both a non-2xx answer and an exception.
        api.cancel(id).isSuccessful
    } catch (e: Exception) {
        false
    }
}

package app.core.data

import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.norvira.data.api.AccountApi
import com.norvira.data.api.ApiClient
import com.norvira.data.api.Session
import com.norvira.data.api.json.CreateUserJson
import com.norvira.data.api.json.CustomerJson
import com.norvira.data.api.json.CustomerState
import com.norvira.data.api.json.OrderState
import com.norvira.data.api.json.SubscriptionState
import com.norvira.data.api.json.TokenJson
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app-wide account store (one Koin single): the session, and the customer and subscription that
 * the screens observe, loaded from the backend.
 */
class AccountPaymentViewModel(private val session: Session, private val api: AccountApi) {

    data class CustomerDetails(
        @SerializedName("customer") val customer: CustomerJson,
        @SerializedName("reactivation_url") val reactivationUrl: String?,
        @SerializedName("address_id") val addressId: Long?
    ) {
        /**
         * Matched by enum name ignoring case; an unknown state gives null.
         */
        val state: CustomerState? get() = CustomerState.values().firstOrNull { it.name.equals(customer.state, true) }
    }

    data class CardState(
        @JvmField val subscriptionId: Long?,
        @JvmField val currentDeliveryId: Long?,
        @JvmField val state: SubscriptionState?,
        @JvmField val paymentMethod: Any?,
        @JvmField val unpaidBaskets: List<Pair<String?, Float>>?,
        @JvmField val isCardValid: Boolean?
    )

    data class CommunicationPreferences(@JvmField val newsletter: Boolean?, @JvmField val email: Boolean?, @JvmField val sms: Boolean?)

    /** The ISO dates from which a change of the subscription can start: its coming deliveries. */
    data class StartDates(@JvmField val dates: List<String>?)

    data class FunnelState(@JvmField val text: CharSequence?)

    @JvmField val customer = MutableLiveData<CustomerDetails>()
    @JvmField val cardState = MutableLiveData<CardState>()
    @JvmField val preferences = MutableLiveData<CommunicationPreferences>()
    @JvmField val addressId = MutableLiveData<Resource<Long>>()
    @JvmField val stateLiveData = MutableLiveData<StartDates?>()
    /**
     * Starts from the text kept in the session.
     */
    @JvmField val funnelStateLiveData = MutableLiveData(FunnelState(session.funnelText))

    fun isLoggedIn(): Boolean = session.isLoggedIn()

    /** Signs in and loads the account; gives the server's message when it refuses, null on success. */
    suspend fun signIn(email: String, password: String): String? = open(api.token(AccountApi.Credentials(email, password)))

    /** Creates the account of this email and signs it in; gives the server's message when it refuses. */
    suspend fun signUp(email: String): String? = open(api.createUser(CreateUserJson(email)))

    private suspend fun open(response: Response<TokenJson>): String? {
        /**
         * A 2xx answer without a token still counts as a refusal.
         */
        val token = response.body()?.accessToken
        if (!response.isSuccessful || token == null) {
            // The error body is parsed as TokenJson too; its message comes first, then the body's,
            // then the HTTP reason phrase.
            val error = response.errorBody()?.string()?.let { ApiClient.gson.fromJson(it, TokenJson::class.java) }
            return error?.error?.message ?: response.body()?.error?.message ?: response.message()
        }
        /**
         * The token is stored before load(); if load throws, the token stays set and the exception
         * leaves this call.
         */
        session.token = token
        load()
        return null
    }

    /** Keeps the text of a started sign-up funnel, shown again on the landing page. */
    fun setFunnelText(text: CharSequence?) {
        // The session keeps only the plain text, so styling is lost across restarts; the LiveData
        // keeps the CharSequence.
        session.funnelText = text?.toString()
        funnelStateLiveData.value = FunnelState(text)
    }

    /** Loads the customer and the subscription into the LiveData; throws when the server can't be had. */
    suspend fun load() {
        // LOADING keeps the previous address id.
        addressId.value = Resource(ResourceStatus.LOADING, addressId.value?.data)
        val details = try {
            api.customer()
        } catch (e: Exception) {
            // Only a failed customer fetch marks ERROR; the exception is rethrown to the caller.
            addressId.value = Resource(ResourceStatus.ERROR, null)
            throw e
        }
        customer.value = details
        val info = details.customer.userInfoFields
        preferences.value = CommunicationPreferences(details.customer.newsletter, info?.mailReminder, info?.smsReminder)
        addressId.value = Resource(ResourceStatus.SUCCESS, details.addressId)
        // The customer is already published here; if this fetch fails, the card state and start
        // dates keep their old values.
        val status = api.subscription()
        // English text with weekday, month, day, time, zone and year, the same shape as
        // Date.toString.
        val dateText = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH)
        val now = Date()
        // Scheduled orders delivered now or later, earliest first; the first one is the current
        // delivery.
        val coming = status.orders.filter { it.state.isScheduled && !it.deliveryDate.before(now) }.sortedBy { it.deliveryDate }
        cardState.value = CardState(
            status.subscription.id,
            coming.firstOrNull()?.id,
            status.subscription.state,
            status.paymentMethod?.takeUnless { it.isJsonNull },
            status.orders.filter { it.state == OrderState.UNPAID }.map { dateText.format(it.deliveryDate) to it.totalPriceTtc },
            status.subscription.isCurrentPaymentCardValid
        )
        val iso = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // Locked deliveries can't be a start date; the rest are formatted as yyyy-MM-dd.
        stateLiveData.value = StartDates(coming.filter { !it.isLocked }.map { iso.format(it.deliveryDate) })
    }
}

/*
 * Holds the referral information and the last invitation result as Resource LiveData, and starts
 * loading the information when created. load marks LOADING with any previous data, then stores
 * SUCCESS with the response or ERROR keeping that data. invite sends the email; its response
 * replaces the information, and a failure's HTTP error body is parsed as ErrorJson for its
 * message. The Koin module builds ReferralApi from the Retrofit instance and provides the view
 * model.
 */
package app.core.account.referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.data.api.ApiClient
import com.norvira.data.api.ReferralApi
import com.norvira.data.api.json.ErrorJson
import com.norvira.data.api.json.ReferralInformationJson
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.HttpException
import retrofit2.Retrofit

/** The referral screen's data, shared by its two pages: the customer's referral information and invitations. */
class ReferralViewModel(private val api: ReferralApi) : ViewModel() {
    val information = MutableLiveData<Resource<ReferralInformationJson>>()

    /** The last invitation: the invited email on success, the server's message on error. */
    val invitation = MutableLiveData<Resource<String>>()

    init {
        load()
    }

    fun load() {
        // Keeping the previous data during LOADING lets the pages keep showing it while the
        // request runs.
        information.value = Resource(ResourceStatus.LOADING, information.value?.data)
        viewModelScope.launch {
            information.value = try {
                Resource(ResourceStatus.SUCCESS, api.information())
            } catch (e: Exception) {
                // information.value at this point is normally the LOADING value set above, so the
                // data kept is what was there before this load.
                Resource(ResourceStatus.ERROR, information.value?.data)
            }
        }
    }

    fun invite(email: String) {
        invitation.value = Resource(ResourceStatus.LOADING, null)
        viewModelScope.launch {
            invitation.value = try {
                // A successful invite also stores the returned information as SUCCESS, so
                // observers of information are redrawn without a separate load.
                information.value = Resource(ResourceStatus.SUCCESS, api.invite(ReferralApi.Invitation(email)))
                Resource(ResourceStatus.SUCCESS, email)
            } catch (e: Exception) {
                // Only an HttpException carries an error body. Other failures, such as no
                // connection, give null data, and the share page then falls back to its generic
                // message.
                val body = (e as? HttpException)?.response()?.errorBody()?.string()
                Resource(ResourceStatus.ERROR, body?.let { ApiClient.gson.fromJson(it, ErrorJson::class.java)?.message })
            }
        }
    }
}

val referralModule = module {
    single { get<Retrofit>().create(ReferralApi::class.java) }
    viewModel { ReferralViewModel(get()) }
}

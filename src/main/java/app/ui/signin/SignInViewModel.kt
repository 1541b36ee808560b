/*
 * Runs a sign-in in a coroutine bound to the view model and publishes LOADING, then SUCCESS or
 * ERROR, on one LiveData the screen observes.
 */
package app.ui.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.data.AccountPaymentViewModel
import app.core.data.Resource
import app.core.data.ResourceStatus
import kotlinx.coroutines.launch

/** Signs in through the account store; the result holds the server's message on an error. */
class SignInViewModel(private val store: AccountPaymentViewModel) : ViewModel() {
    @JvmField val result = MutableLiveData<Resource<String>>()

    fun signIn(email: String, password: String) {
        result.value = Resource(ResourceStatus.LOADING, null)
        viewModelScope.launch {
            result.value = try {
                // A non-null return from store.signIn is read as the error text and a null return
                // as success. For example, a returned "bad password" gives ERROR carrying that
                // text.
                store.signIn(email, password)?.let { Resource(ResourceStatus.ERROR, it) } ?: Resource(ResourceStatus.SUCCESS, null)
            } catch (e: Exception) {
                // An exception gives ERROR without data, so the screen falls back to its own
                // message.
                Resource(ResourceStatus.ERROR, null)
            }
        }
    }
}

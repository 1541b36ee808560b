package app.core.data

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A value loaded in the background, with the state of its loading.
 */
data class Resource<out T>(@JvmField val status: ResourceStatus, @JvmField val data: T?)

enum class ResourceStatus { LOADING, SUCCESS, ERROR }

/** Runs [work] in this scope, reporting LOADING, then SUCCESS or ERROR, in [status]. */
fun CoroutineScope.launchWithStatus(status: MutableLiveData<ResourceStatus>, work: suspend () -> Unit) {
    // Set before launching, on the calling thread; MutableLiveData.value may only be set from the
    // main thread.
    status.value = ResourceStatus.LOADING
    launch {
        status.value = try {
            work()
            ResourceStatus.SUCCESS
        } catch (e: Exception) {
            ResourceStatus.ERROR
        }
    }
}

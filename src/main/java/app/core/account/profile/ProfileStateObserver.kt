/*
 * Mirrors the save state of the info form on the activity through its static helpers.
 */
package app.core.account.profile

import android.view.View
import androidx.lifecycle.Observer
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.R
import com.norvira.account.profile.AccountProfileInfoActivity

/** Shows the saving of the info form: loading, an error, or closes the screen once saved. */
class ProfileStateObserver<T : Resource<*>?>(private val activity: AccountProfileInfoActivity) : Observer<T> {
    override fun onChanged(resource: T) {
        // A null resource counts as not loading, so the progress view is hidden and the button is
        // enabled.
        val loading = resource?.status == ResourceStatus.LOADING
        AccountProfileInfoActivity.getLoadingView(activity).visibility = if (loading) View.VISIBLE else View.GONE
        AccountProfileInfoActivity.getSubmitButton(activity).isEnabled = !loading
        // Success closes the screen. An error shows a snackbar and keeps the form open for another
        // try.
        when (resource?.status) {
            ResourceStatus.SUCCESS -> activity.finish()
            ResourceStatus.ERROR -> AccountProfileInfoActivity.showSnackbar(activity, activity.getString(R.string.account_profile_error))
            else -> Unit
        }
    }
}

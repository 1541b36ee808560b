/*
 * Drives the sign-in screen from each state of the sign-in result: the button and its loader swap
 * places while a request runs, then success leaves for the main screen and an error shows a red
 * snackbar.
 */
package app.ui.signin

import android.view.View
import androidx.lifecycle.Observer
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.R
import com.norvira.main.MainActivity
import com.norvira.signin.SignInActivity

/** Loading hides the button behind its loader; success opens the main screen; an error shows the message. */
class SignInStateObserver<T : Resource<String>>(private val activity: SignInActivity) : Observer<T> {
    override fun onChanged(result: T) {
        val loading = result.status == ResourceStatus.LOADING
        // INVISIBLE rather than GONE keeps the button's space in the layout while the loader
        // shows; every state other than LOADING brings the button back.
        SignInActivity.getSignInButton(activity).visibility = if (loading) View.INVISIBLE else View.VISIBLE
        SignInActivity.getButtonLoader(activity).visibility = if (loading) View.VISIBLE else View.GONE
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                activity.startActivity(MainActivity.newIntent(activity))
                // Finishing drops the sign-in screen from the back stack, so pressing back on the
                // main screen does not come here.
                activity.finish()
            }
            ResourceStatus.ERROR -> SignInActivity.showSnackbarWithDefaults(
                activity, result.data ?: activity.getString(R.string.sign_in_error), 0, android.R.color.holo_red_light, 2
            )
            else -> Unit
        }
    }
}

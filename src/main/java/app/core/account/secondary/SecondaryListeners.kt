/*
 * Observers and click listeners for the secondary boxes screen, each bound to an
 * AccountSecondaryActivity. Selection changes push the ids into the list's ProductAdapter. Fetch,
 * counter, current-secondaries and non-successful validation updates refresh the loader and
 * validate button through the activity's static helpers. A successful validation closes with
 * RESULT_OK and cancel closes with RESULT_CANCELED. Retry either re-sends the selection or reloads
 * by subscription id.
 */
package app.core.account.secondary

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.R
import com.norvira.account.secondary.AccountSecondaryActivity
import com.norvira.data.api.json.BoxDetailJson

/** Marks the selected products and updates the counter on the validate button. */
class SelectedListObserver(private val activity: AccountSecondaryActivity) : Observer<List<Long>?> {
    override fun onChanged(value: List<Long>?) {
        (activity.findViewById<RecyclerView>(R.id.account_secondary_list).adapter as ProductAdapter).selected = value.orEmpty().toList()
        AccountSecondaryActivity.bindValidateButton(activity)
    }
}

/**
 * Only forwards each new product list to the adapter; the activity argument isn't kept.
 */
class ProductsObserver(activity: AccountSecondaryActivity, private val adapter: ProductAdapter) : Observer<List<BoxDetailJson>> {
    override fun onChanged(value: List<BoxDetailJson>) {
        adapter.products = value
    }
}

/** Loader, error and validate button follow the fetch, counter and current secondaries. */
open class FetchStateObserver(private val activity: AccountSecondaryActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        AccountSecondaryActivity.refreshLoadingState(activity)
        AccountSecondaryActivity.bindValidateButton(activity)
    }
}

/**
 * This class and SecondaryBoxObserver add nothing to FetchStateObserver; they give the same
 * behaviour separate type names.
 */
class CounterObserver(activity: AccountSecondaryActivity) : FetchStateObserver(activity)

class SecondaryBoxObserver(activity: AccountSecondaryActivity) : FetchStateObserver(activity)

/** The saved selection closes the screen with RESULT_OK. */
class ValidationStateObserver(private val activity: AccountSecondaryActivity) : FetchStateObserver(activity) {
    override fun onChanged(value: Any?) {
        // Any status other than SUCCESS, including a null value, falls back to refreshing the
        // loader and button. The cast throws if the observed value isn't a Resource.
        if ((value as Resource<*>?)?.status != ResourceStatus.SUCCESS) return super.onChanged(value)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

class CancelClickListener(private val activity: AccountSecondaryActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}

/** Sends the selection again after a failed save, else loads the screen again. */
class RetryClickListener(private val activity: AccountSecondaryActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A failed validation is retried in preference to a reload. Otherwise the subscription id
        // is read from the activity's lazy and cast to Long.
        activity.viewModel.run { if (validationState.value?.status == ResourceStatus.ERROR) validate() else load(activity.subscriptionIdLazy.value as Long) }
    }
}

class ValidateClickListener(private val activity: AccountSecondaryActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing is sent unless the fetch succeeded, any validation or counter state is SUCCESS,
        // and the selection differs from the current secondaries.
        if (activity.viewModel.isReady() && activity.viewModel.canValidate()) activity.viewModel.validate()
    }
}

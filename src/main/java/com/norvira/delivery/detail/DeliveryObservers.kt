package com.norvira.delivery.detail

import androidx.lifecycle.Observer
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.R

/** The delivery or the planning changed its state: the spinner or the retry bar follow. */
open class DeliveryObserver(private val activity: DeliveryDetailActivity) : Observer<Resource<*>?> {
    /**
     * Any emission, null included, recomputes the retry state from the activity.
     */
    override fun onChanged(value: Resource<*>?) = activity.updateRetryState()
}

class PlanningObserver(activity: DeliveryDetailActivity) : DeliveryObserver(activity)

/** A change being saved: the spinner while it runs, a message when the server refused it. */
open class LoadStateObserver(private val activity: DeliveryDetailActivity) : Observer<Resource<*>?> {
    override fun onChanged(value: Resource<*>?) {
        // A null value counts as not loading, so the spinner stops.
        activity.setToolbarLoading(value?.status == ResourceStatus.LOADING)
        // Shown on every ERROR emission. LiveData redelivers the last value to a new observer, so
        // the message can show again.
        if (value?.status == ResourceStatus.ERROR) {
            activity.showSnackbar(activity.getString(R.string.error_try_again), backgroundColor = android.R.color.holo_red_light)
        }
    }
}

/** The saving of the delivery's state (active or suspended). */
class DeliveryStateObserver(activity: DeliveryDetailActivity) : LoadStateObserver(activity)

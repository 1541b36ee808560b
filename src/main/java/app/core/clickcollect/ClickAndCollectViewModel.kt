package app.core.clickcollect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.data.Resource
import com.norvira.data.address.Place
import com.norvira.data.api.json.PickupPoint

/** The pickup points near [location] that the picker's tabs show. */
class ClickAndCollectViewModel : ViewModel() {
    /**
     * This class only holds the state; whatever sets the location must also fill pickupPoints.
     */
    @JvmField val location = MutableLiveData<Place.Location>()
    @JvmField val pickupPoints = MutableLiveData<Resource<List<PickupPoint>>>()
}

/*
 * Wraps the list of pickup points found under the JSON "data" key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PickupPointsResponse(
    @field:SerializedName("data")
    val pickupPoints: List<PickupPoint>
)

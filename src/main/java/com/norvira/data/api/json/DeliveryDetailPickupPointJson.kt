/*
 * A delivery detail's pickup point: id, a showable flag and its nested address.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailPickupPointJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("address")
    val address: DeliveryDetailPickupPointAddressJson
)

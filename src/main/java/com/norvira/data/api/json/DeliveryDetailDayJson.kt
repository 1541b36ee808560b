/*
 * Id and name of the day nested in a delivery detail's delivery_day key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailDayJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String
)

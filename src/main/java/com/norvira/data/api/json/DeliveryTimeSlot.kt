/*
 * Gson model of a time slot: an id plus integer begin and end.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryTimeSlot(
    @SerializedName("id")
    val id: Long,
    @SerializedName("begin")
    val begin: Int,
    @SerializedName("end")
    val end: Int,
)

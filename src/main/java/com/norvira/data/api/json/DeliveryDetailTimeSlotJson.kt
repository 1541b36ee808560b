/*
 * Gson model pairing the nested time_slot detail with its own showable flag.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailTimeSlotJson(
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("time_slot")
    val timeSlot: DeliveryDetailTimeSlotDetail,
)

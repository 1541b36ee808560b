/*
 * One delivery detail from JSON; day, transport type and time slots are non-null, pickup_point
 * nullable.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("delivery_day")
    val deliveryDay: DeliveryDetailDayJson,
    @SerializedName("pickup_point")
    val pickupPoint: DeliveryDetailPickupPointJson?,
    @SerializedName("transport_type")
    val transportType: DeliveryDetailTransportTypeJson,
    @SerializedName("time_slots")
    val timeSlots: List<DeliveryDetailTimeSlotJson>,
    @SerializedName("showable")
    val showable: Boolean
) {
    /**
     * Getter without a backing field, so Gson ignores it; it returns transportType.id on each
     * call.
     */
    val selectedDeliveryMode: Long get() = transportType.id
}

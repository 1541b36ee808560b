/*
 * Gson model of one delivery day holding its id, name, an optional date and nested time slots,
 * each slot with integer begin and end bounds, enabled and showable flags, and two text labels.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailsDay(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    var date: String = "",
    @SerializedName("timeSlots")
    var timeSlots: List<TimeSlot>
){
    data class TimeSlot(
        @SerializedName("begin")
        val begin: Int,
        @SerializedName("enabled")
        val enabled: Boolean,
        @SerializedName("end")
        val end: Int,
        @SerializedName("id")
        val id: Long,
        @SerializedName("litteral_and")
        val litteralAnd: String,
        @SerializedName("litteral_hyphen")
        val litteralHyphen: String,
        @SerializedName("showable")
        val showable: Boolean,
    )
}

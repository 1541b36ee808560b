/*
 * A time slot: integer begin and end, enabled and showable flags, and two strings read from the
 * litteral_hyphen and litteral_and keys.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailTimeSlotDetail(
    @SerializedName("id")
    val id: Long,
    @SerializedName("begin")
    val begin: Int,
    @SerializedName("end")
    val end: Int,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("litteral_hyphen")
    val litteralHyphen: String,
    @SerializedName("litteral_and")
    val litteralAnd: String
)

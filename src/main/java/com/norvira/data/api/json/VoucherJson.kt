/*
 * Holds one voucher parsed from JSON by Gson, with each property bound to its JSON key through
 * SerializedName, so Kotlin names such as isPercent or formattedAmount can differ from the keys.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * The additional data, description and both application dates are nullable, so those keys may be
 * null in the payload.
 */
data class VoucherJson(
    @SerializedName("id") val id: Long,
    @SerializedName("type") val type: VoucherCategory,
    @SerializedName("code") val code: String,
    @SerializedName("amount") val amount: Float,
    @SerializedName("percentage") val isPercent: Boolean,
    @SerializedName("amount_formatted") val formattedAmount: String,
    @SerializedName("additional_data") val additionalData: VoucherAdditionalData?,
    @SerializedName("showable") val showable: Boolean,
    @SerializedName("description") val description: String?,
    @SerializedName("begin_application_date") val beginApplicationDate: String?,
    @SerializedName("end_application_date") val endApplicationDate: String?
)

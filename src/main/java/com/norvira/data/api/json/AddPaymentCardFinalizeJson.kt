/*
 * Gson model pairing a default-card flag with reference and payment data strings.
 */
package com.norvira.data.api.json

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * details is kept as a raw JsonElement of any shape.
 */
data class AddPaymentCardFinalizeJson(
    @SerializedName("defaultBankCard") val defaultBankCard: Boolean,
    @SerializedName("reference") val reference: String,
    @SerializedName("paymentData") val paymentData: String,
    @SerializedName("details") val details: JsonElement)

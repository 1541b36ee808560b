/*
 * Gson model for the "payment" object nested in AddPaymentCardJson.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * paymentMethod is a flat string-to-string map written as one JSON object.
 */
data class AddPaymentCardPaymentJson(
    @SerializedName("paymentMethod") val paymentMethod: Map<String, String>,
    @SerializedName("amount") val amount: AddPaymentCardPaymentAmountJson,
    @SerializedName("browserInfo") val browserInfo: AddPaymentCardPaymentBrowserInfoJson,
    @SerializedName("channel") val channel: String,
    @SerializedName("returnUrl") val returnUrl: String
)

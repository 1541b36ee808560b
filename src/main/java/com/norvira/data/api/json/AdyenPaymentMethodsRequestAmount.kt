/*
 * Currency and whole-number value, nested under the payment-methods request's amount key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AdyenPaymentMethodsRequestAmount(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("value")
    val value: Long
)

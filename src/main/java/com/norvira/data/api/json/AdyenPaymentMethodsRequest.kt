/*
 * Body of an Adyen payment-methods request. Gson writes it with camelCase keys matching the
 * property names, and the amount is a nested object.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AdyenPaymentMethodsRequest(
    @SerializedName("merchantAccount")
    val merchantAccount: String,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("amount")
    val amount: AdyenPaymentMethodsRequestAmount,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("shopperLocale")
    val shopperLocale: String
)

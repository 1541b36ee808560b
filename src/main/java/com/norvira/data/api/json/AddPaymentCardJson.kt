package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Gson model with two nested objects, one under "norvira" and one under "payment".
 */
data class AddPaymentCardJson(
    @SerializedName("norvira") val norvira: AddPaymentCardNorviraJson,
    @SerializedName("payment") val payment: AddPaymentCardPaymentJson)

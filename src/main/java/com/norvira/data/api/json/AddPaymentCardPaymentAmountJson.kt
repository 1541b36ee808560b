/*
 * Gson model whose only field is the amount's currency string.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AddPaymentCardPaymentAmountJson(
    @SerializedName("currency") val currency: String
)

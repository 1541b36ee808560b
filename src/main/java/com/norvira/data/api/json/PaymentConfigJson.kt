/*
 * Carries the payment public key returned as JSON by the API.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PaymentConfigJson(
    @field:SerializedName("public_key") val publicKey: String
)

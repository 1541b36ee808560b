/*
 * Gson maps the snake_case keys contact_faq and payment_config onto these two nested objects.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AppContentJson (
    @SerializedName("contact_faq")
    val contactFaq: ContactFaqJson,
    @SerializedName("payment_config")
    val paymentConfig: PaymentConfigJson,
)

/*
 * Gson model holding the subscription id and default-card flag sent under "norvira".
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AddPaymentCardNorviraJson(
    @SerializedName("subscriptionId") val subscriptionId: Long,
    @SerializedName("defaultBankCard") val defaultBankCard: Boolean
)

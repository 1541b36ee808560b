/*
 * Gson reads a referral code with two integer amounts; referrer_amount maps onto referrerAmount.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ReferralCodeJson(
        @SerializedName("code")
        val code: String,

        @SerializedName("amount")
        val amount: Int,

        @SerializedName("referrer_amount")
        val referrerAmount: Int
)

/*
 * Gson reads two integer referral amounts, one used and one available.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ReferralAmountJson(
        @SerializedName("used")
        val used: Int,

        @SerializedName("available")
        val available: Int
)

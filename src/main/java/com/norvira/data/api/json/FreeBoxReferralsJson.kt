/*
 * Gson model that maps the referrals array to a list of FreeBoxReferralJson.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class FreeBoxReferralsJson(
    @SerializedName("referrals")
    val referrals: List<FreeBoxReferralJson>,
)

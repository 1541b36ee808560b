/*
 * Gson model of one referral: an email and a nullable ReferralState.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class FreeBoxReferralJson(
    @SerializedName("email")
    val email: String,
    @SerializedName("state")
    val state: ReferralState?,
)

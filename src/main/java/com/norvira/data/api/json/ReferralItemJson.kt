/*
 * Holds one invited email and its creation time, which stays raw text.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ReferralItemJson(
    @SerializedName("email")
    val email: String,

    @SerializedName("created_at")
    val createdAt: String,
)

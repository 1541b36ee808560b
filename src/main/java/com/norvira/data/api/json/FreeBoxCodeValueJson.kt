/*
 * Gson model of a free-box code: an integer amount and a code string.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class FreeBoxCodeValueJson(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("code")
    val code: String,
)

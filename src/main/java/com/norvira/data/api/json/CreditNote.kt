/*
 * Gson-decoded credit note with its total amount, the amount already used, an is_used flag and a
 * showable flag.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class CreditNote(
    @SerializedName("id")
    val id: Long,
    @SerializedName("amount")
    val amount: Float,
    @SerializedName("used_amount")
    val usedAmount: Float,
    @SerializedName("is_used")
    val isUsed: Boolean,
    @SerializedName("showable")
    val showable: Boolean
)

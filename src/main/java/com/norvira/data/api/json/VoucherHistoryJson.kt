/*
 * Splits vouchers into past history and future lists, either of which may be null.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class VoucherHistoryJson(
        @SerializedName("history") val history: List<VoucherJson>?,
        @SerializedName("future") val future: List<VoucherJson>?
)

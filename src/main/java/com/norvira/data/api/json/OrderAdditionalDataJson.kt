/*
 * Gson fills this class from an order's extra JSON data: the vouchers, plus the referrer voucher,
 * credit note and total discount amounts.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys here are camelCase, unlike the snake_case keys in the other classes.
 */
data class OrderAdditionalDataJson(
    @SerializedName("vouchers")
    val vouchers: List<VoucherJson>,

    @SerializedName("voucherReferrerAmount")
    val voucherReferrerAmount: Float,

    @SerializedName("creditNoteAmount")
    val creditNoteAmount: Float,

    @SerializedName("totalDiscount")
    val totalDiscount: Float
)

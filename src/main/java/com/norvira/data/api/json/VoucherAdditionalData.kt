/*
 * Extra voucher data, where Gson parses box_week_date into a java.util.Date.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName
import java.util.Date

data class VoucherAdditionalData(
        @SerializedName("box_week_date") val date: Date?,
        @SerializedName("isActivated") val isActivated: Boolean?
)

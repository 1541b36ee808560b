/*
 * Gson model carrying only the numeric id of a transport type.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailTransportTypeJson(
    @SerializedName("id")
    val id: Long,
)

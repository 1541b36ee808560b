/*
 * Gson model naming a transport type by its id and name.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryTransportType(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
)

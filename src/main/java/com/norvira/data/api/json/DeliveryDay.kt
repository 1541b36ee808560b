/*
 * A delivery day's id and name, as Gson reads them from JSON.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDay(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String
)

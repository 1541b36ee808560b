/*
 * Gson wrapper whose single day key holds a DeliveryDetailsDay.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailsResponse(
    @SerializedName("day")
    val day: DeliveryDetailsDay,
    )

/*
 * Same shape as City plus an enabled flag, so a city can be showable and enabled independently.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class CityJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("showable")
    val showable: Boolean
)

/*
 * Gson-decoded value that maps the id, name and symbol keys of one JSON object.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class Caliber(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("symbol")
    val symbol: String
)

/*
 * Gson-decoded value with an id, a name and a showable flag, each read from the key of the same
 * name.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("showable")
    val showable: Boolean
)

/*
 * Holds an id and a name that Gson reads from JSON.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class Origin(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String
)

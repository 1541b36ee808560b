/*
 * Gson-decoded tool entry holding a name and an integer quantity.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class CookingTool(
    @SerializedName("name")
    val name: String,
    @SerializedName("quantity")
    val quantity: Int
)

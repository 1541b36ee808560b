/*
 * Gson model holding one allergen, read from the JSON name key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class Allergen(
    @SerializedName("name")
    val name: String
)

/*
 * Gson maps a box JSON object onto this class by its serialized names; the optional box_details
 * list holds BoxDetailJson entries, each embedding a BoxJson again.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * The JSON "type" key fills category, and boxDetails may be null, so callers must handle a missing
 * list.
 */
data class BoxJson(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("type") val category: BoxCategoryJson,
    @SerializedName("description") val description: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("image") val imageUrl: String,
    @SerializedName("display_rank") val displayRank: Int,
    @SerializedName("nb_person") val nbPerson: Int = 0,
    @SerializedName("nb_recipes") val nbRecipes: Int = 0,
    @SerializedName("box_details") val boxDetails: List<BoxDetailJson>?,
    @SerializedName("showable") val showable: Boolean,
)
